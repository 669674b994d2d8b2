package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.CachingAccountManagerWrapper;

/**
 * Gives the application its account manager wrapper (the caching one), which
 * Authenticator.getAccountManagerWrapper hands out.
 */
class SetUpAccountManager implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.setAccountManagerWrapper(new CachingAccountManagerWrapper(application));
    }
}
