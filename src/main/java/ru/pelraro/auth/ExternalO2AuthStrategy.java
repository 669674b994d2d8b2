package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Gets an OAuth 2 access token ("ru.pelraro.oauth2.access") for an app of the mail service
 * (O2AuthApp: the app that asks, by its package) by renewing it with the account's refresh token
 * ("ru.pelraro.oauth2.refresh"). Without a refresh token, or when it is refused, the answer is the
 * login screen's intent.
 */
public class ExternalO2AuthStrategy implements Strategy {

    private final OauthParamsProvider paramsProvider;

    public ExternalO2AuthStrategy(OauthParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public OauthParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    @Override
    public Bundle getAuthToken(Context context, MailAccount account, String authTokenType, Bundle options) {
        Bundle bundle = options != null ? options : new Bundle();
        Account acc = new Account(account.login, account.type);
        String refreshToken = Authenticator.getAccountManager(context).peekAuthToken(acc, "ru.pelraro.oauth2.refresh");
        if (TextUtils.isEmpty(refreshToken)) {
            return Authenticator.reloginBundle(context, account.login);
        }
        OAuthAccessRefresh refresh = createAccessRefresh(context, account, bundle, refreshToken, findApp(bundle));
        CommandStatus<?> status = AuthorizeTask.execute(refresh, bundle);
        if (status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN) {
            return Authenticator.reloginBundle(context, account.login);
        }
        Bundle result = new Bundle();
        if (!(status instanceof CommandStatus.OK)) {
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_NETWORK_ERROR);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, String.valueOf(status));
            return result;
        }
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.login);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, (String) status.getData());
        prepareExtras(context, account, result);
        return result;
    }

    /**
     * The app that asks for the token: the one of the caller's package, else the mail app.
     */
    private static O2AuthApp findApp(Bundle options) {
        String caller = options.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME);
        for (O2AuthApp app : O2AuthApp.values()) {
            if (app.getPackageName().equals(caller)) {
                return app;
            }
        }
        return O2AuthApp.MAIL;
    }

    /**
     * Adds what the service's token answer carries beyond the token.
     */
    protected void prepareExtras(Context context, MailAccount account, Bundle token) {
    }

    protected HostProvider getHostProvider(Context context, Bundle bundle) {
        return new AuthStrategy.SwaHostProvider(context, bundle);
    }

    protected OauthParamsProvider getAppParamsProvider(O2AuthApp app) {
        return app.getOauthParamsProvider();
    }

    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle bundle,
                                                     String refreshToken, O2AuthApp app) {
        return new OAuthAccessRefresh(context, getHostProvider(context, bundle),
                getAppParamsProvider(app).getOauthParams(account.type, context), refreshToken);
    }
}
