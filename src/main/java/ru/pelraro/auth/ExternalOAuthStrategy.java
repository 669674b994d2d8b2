package ru.pelraro.auth;

import android.content.Context;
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
}
