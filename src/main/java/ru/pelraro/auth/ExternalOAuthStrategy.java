package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Signs in an account of another mail service (Google here; subclasses for the others) with the
 * refresh token AccountManager keeps as its password: the service's access token is renewed through
 * the mail service and handed to it for a session of its own. Without a refresh token the answer is
 * the intent of the sign-in screen.
 */
public class ExternalOAuthStrategy extends AuthStrategy {

    private final OauthParamsProvider paramsProvider;

    public ExternalOAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
        super(visitor);
        this.paramsProvider = paramsProvider;
    }

    public OauthParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    @Override
    protected Command<?, ?> createLoginCommand(MailAccount account, Context context, String refreshToken, Bundle bundle) {
        OauthParams params = getParamsProvider().getOauthParams(account.type, context);
        return OAuthLoginRequests.googleLogin(context, getHostProvider(context, bundle), refreshToken, params, bundle);
    }

    /**
     * Without a refresh token: the sign-in screen's intent with Google's OAuth settings, as the
     * other services' strategies give theirs.
     */
    @Override
    public Bundle createAuthBundle(Context context, MailAccount account) {
        OauthParams params = getParamsProvider().getOauthParams(account.type, context);
        Bundle google = new Bundle();
        google.putString("oauth2_login_hint", account.login);
        google.putString("oauth2_account_type", account.type);
        google.putString("oauth2_client_id", params.getClientId());
        google.putString("oauth2_secret_id", params.getSecretId());
        google.putString("oauth2_redirect_uri", params.getRedirectUri());
        google.putString("oauth2_auth_url", params.getAuthUrl());
        google.putString("oauth2_token_url", params.getTokenUrl());
        google.putString("oauth2_scope", params.getScope());
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, Authenticator.createLoginIntent(context.getPackageName())
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
                .putExtra("login_extra_google_refresh_token", google));
        return bundle;
    }
}
