/*
 * Builds the Yandex OAuth login steps for a mail account, using parameters looked up by account
 * type. It yields either a login command or an account-manager bundle whose Intent nests the OAuth
 * settings under the Yandex refresh-token extra. It also extends the inherited result bundle with
 * the access-token expiry time. sendRequest dispatches commands to the visitor as Yandex
 * send-agent requests.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.YandexOauth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YandexAuthStrategy")
class YandexAuthStrategy extends ExternalOAuthStrategy {
    private static final Log log = Log.getLog(YandexAuthStrategy.class);

    public YandexAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
        super(visitor, paramsProvider);
    }

    @Override
    protected Command<?, ?> createLoginCommand(MailAccount account, Context context, String login,
			Bundle bundle) {
    	// Parameters are fetched again for each command. The same bundle decides the host provider
    	// and is handed to the Yandex login request.
    	OauthParams params = getParamsProvider().getOauthParams(account.type, context);
		return OAuthLoginRequests.yandexLogin(context, getHostProvider(context, bundle), login, params, bundle);
	}

    @Override
    public Bundle createAuthBundle(Context context, MailAccount account) {
		OauthParams params = getParamsProvider().getOauthParams(account.type, context);
		Bundle bundle = new Bundle();
	    // Only KEY_INTENT is set, so the caller is sent to the login screen instead of getting a
	    // token. The account name and the OAuth settings ride along as extras.
	    Intent intent = Authenticator.createLoginIntent(context.getPackageName())
	    		.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
	    		.putExtra("login_extra_yandex_refresh_token", buildOauthBundle(account, params));
	    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
	    return bundle;
	}

    @Override
    protected Bundle updateResultBundle(Context context, MailAccount account, Bundle options, Command<?, ?> command) throws NetworkErrorException {
        // The parent's result is built first, then the long stored under access_token_expired_time
        // is copied between the options and that result by AuthUtil.copyLong. YandexO2AuthStrategy
        // reads a value by the same key name from account user data.
        Bundle result = super.updateResultBundle(context, account, options, command);
        AuthUtil.copyLong(result, options, "access_token_expired_time");
        return result;
    }

    /**
     * This stores eight string entries, two from the account and six from the provider parameters.
     * Any null value from a getter is kept as null.
     */
    private Bundle buildOauthBundle(MailAccount account, OauthParams params) {
		Bundle yandexBundle = new Bundle();
		yandexBundle.putString("oauth2_login_hint", account.login);
		yandexBundle.putString("oauth2_account_type", account.type);
		yandexBundle.putString("oauth2_client_id", params.getClientId());
		yandexBundle.putString("oauth2_secret_id", params.getSecretId());
		yandexBundle.putString("oauth2_redirect_uri", params.getRedirectUri());
		yandexBundle.putString("oauth2_auth_url", params.getAuthUrl());
		yandexBundle.putString("oauth2_token_url", params.getTokenUrl());
		yandexBundle.putString("oauth2_scope", params.getScope());
		return yandexBundle;
	}

    @Override
    public void sendRequest(Command<?, ?> command, Bundle options) {
        // The cast selects the Yandex overload of visit. Other command types throw
        // ClassCastException.
        visitor.visit((YandexOauth2SendAgentRequest) command, options);
    }
}
