package ru.pelraro.registration.ui;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;

/**
 * Turns an authorization result into a registration callback. Token and cookie results each reach
 * the receiver wrapped in RegistrationResultImpl, while a bind-email result produces no callback.
 * Every visit returns null, as the Void result type requires.
 */
public class RegistrationResultVisitor implements AuthorizeResult.AuthorizeResultVisitor<Void> {

    private final SignupConfirmDelegate.ConfirmResultReceiver mReceiver;

    public RegistrationResultVisitor(SignupConfirmDelegate.ConfirmResultReceiver mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public Void visit(AuthorizeRequestCommand.OAuthTokensResult result) {
        mReceiver.onAccountRegistered(new RegistrationResultImpl(result));
        return null;
    }

    @Override
    public Void visit(AuthorizeRequestCommand.BindEmailResult result) {
        // No receiver call is made for this result type.
        return null;
    }

    @Override
    public Void visit(AuthorizeRequestCommand.MpopCookieResult result) {
        mReceiver.onAccountRegistered(new RegistrationResultImpl(result));
        return null;
    }
}
