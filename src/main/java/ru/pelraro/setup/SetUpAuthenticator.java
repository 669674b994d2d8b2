package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;

/**
 * Makes the application's account manager wrapper now, so that the set-ups after this one
 * (PinValidationService first) find it through Authenticator.from.
 */
class SetUpAuthenticator implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        Authenticator.getAccountManagerWrapper(application);
    }
}
