package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Brings the push registration up to date once the push transport and updater are registered.
 */
class SetUpUpdatePushTransport implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.updatePushTransport();
    }
}
