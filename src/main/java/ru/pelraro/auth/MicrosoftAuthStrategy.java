/*
 * Supplies the Outlook-specific parts of an external OAuth flow. It builds a login command from
 * the account's OAuth parameters and a refresh token, and an auth bundle wrapping a login-screen
 * intent. That intent carries the account name plus a nested bundle of OAuth2 settings under
 * "login_extra_outlook_refresh_token". Outgoing commands are cast and handed to the shared
 * visitor.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;

class MicrosoftAuthStrategy extends ExternalOAuthStrategy {

    private static final Log log = Log.getLog(MicrosoftAuthStrategy.class);

    public MicrosoftAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
        super(visitor, paramsProvider);
    }

    @Override
    protected Command<?, ?> createLoginCommand(MailAccount account, Context context, String refreshToken, Bundle bundle) {
        // The parameters are looked up by account type on every call. The same bundle goes to both
        // the host lookup and outlookLogin.
        OauthParams params = getParamsProvider().getOauthParams(account.type, context);
        return OAuthLoginRequests.outlookLogin(context, account.login,
                getHostProvider(context, bundle),
                refreshToken,
                params,
                bundle);
    }

    @Override
    public Bundle createAuthBundle(Context context, MailAccount account) {
        // Returns a bundle holding only KEY_INTENT, the AccountManager convention for asking the
        // caller to launch an activity. Here that activity is the login screen, prefilled with the
        // account name and the OAuth2 settings.
        final OauthParams params = getParamsProvider().getOauthParams(account.type, context);
        final Bundle bundle = new Bundle();
        final Intent authIntent = Authenticator.createLoginIntent(context.getPackageName())
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
                .putExtra("login_extra_outlook_refresh_token", buildOauthBundle(account, params));
        bundle.putParcelable(AccountManager.KEY_INTENT, authIntent);
        return bundle;
    }

    // OAuth2 settings the login screen needs to obtain a new Outlook token
    private Bundle buildOauthBundle(MailAccount account, OauthParams params) {
        final Bundle bundle = new Bundle();
        bundle.putString("oauth2_account_type", account.type);
        bundle.putString("oauth2_login_hint", account.login);
        bundle.putString("oauth2_client_id", params.getClientId());
        bundle.putString("oauth2_secret_id", params.getSecretId());
        bundle.putString("oauth2_redirect_uri", params.getRedirectUri());
        bundle.putString("oauth2_auth_url", params.getAuthUrl());
        bundle.putString("oauth2_token_url", params.getTokenUrl());
        bundle.putString("oauth2_scope", params.getScope());
        return bundle;
    }

    @Override
    public void sendRequest(Command<?, ?> command, Bundle bundle) {
        // Precondition: the command must be an OutlookOauthSendAgentRequest, otherwise this cast
        // throws ClassCastException before the visitor is reached.
        OutlookOauthSendAgentRequest request = (OutlookOauthSendAgentRequest) command;
        visitor.visit(request, bundle);
    }
}
