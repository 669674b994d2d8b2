package ru.pelraro.auth.request;

/**
 * What a finished sign-in gives the app: the mail service's OAuth tokens, a session cookie, or the
 * need to bind an email to a social account.
 */
public interface AuthorizeResult {

    <T> T accept(AuthorizeResultVisitor<T> visitor);

    interface AuthorizeResultVisitor<T> {
        T visit(AuthorizeRequestCommand.OAuthTokensResult result);

        T visit(AuthorizeRequestCommand.BindEmailResult result);

        T visit(AuthorizeRequestCommand.MpopCookieResult result);
    }
}
