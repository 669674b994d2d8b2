/*
 * Builds the Yahoo OAuth login steps for a mail account. OAuth parameters are looked up by account
 * type and turned into one of two things: a login command, or an account-manager result whose
 * Intent carries those settings in a nested Bundle. sendRequest then hands a command to the
 * visitor as a Yahoo send-agent request.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YahooAuthStrategy")
class YahooAuthStrategy extends ExternalOAuthStrategy {
    private static final Log log = Log.getLog(YahooAuthStrategy.class);

    public YahooAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
        super(visitor, paramsProvider);
    }

    @Override
    protected Command<?, ?> createLoginCommand(MailAccount account, Context context, String login,
			Bundle bundle) {
    	// Parameters are looked up again on every call. The incoming bundle is used both to pick
    	// the host provider and as input to the Yahoo login request.
    	OauthParams params = getParamsProvider().getOauthParams(account.type, context);
		return OAuthLoginRequests.yahooLogin(context, getHostProvider(context, bundle), login, params, bundle);
	}

    @Override
    public Bundle createAuthBundle(Context context, MailAccount account) {
		OauthParams params = getParamsProvider().getOauthParams(account.type, context);
		Bundle bundle = new Bundle();
	    // The result holds only KEY_INTENT, so the account-manager caller must start the login
	    // screen rather than receive a token. The account name and the nested OAuth settings
	    // travel as extras of that Intent.
	    Intent intent = Authenticator.createLoginIntent(context.getPackageName())
	    		.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
	    		.putExtra("login_extra_yahoo_refresh_token", buildOauthBundle(account, params));
	    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
	    return bundle;
	}

	/**
	 * Every entry is a string, and a null getter value is stored as null. The login and type come
	 * from the account, and the other six come from the provider parameters.
	 */
	private Bundle buildOauthBundle(MailAccount account, OauthParams params) {
		Bundle yahooBundle = new Bundle();
		yahooBundle.putString("oauth2_login_hint", account.login);
		yahooBundle.putString("oauth2_account_type", account.type);
		yahooBundle.putString("oauth2_client_id", params.getClientId());
		yahooBundle.putString("oauth2_secret_id", params.getSecretId());
		yahooBundle.putString("oauth2_redirect_uri", params.getRedirectUri());
		yahooBundle.putString("oauth2_auth_url", params.getAuthUrl());
		yahooBundle.putString("oauth2_token_url", params.getTokenUrl());
		yahooBundle.putString("oauth2_scope", params.getScope());
		return yahooBundle;
	}

    @Override
    public void sendRequest(Command<?, ?> command, Bundle options) {
        // The cast picks the visitor overload at compile time. Any command of another type throws
        // ClassCastException here.
        visitor.visit((YahooOauth2SendAgentRequest) command, options);
    }
}
