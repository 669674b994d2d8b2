package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Stand-in for the Nielsen measurement SDK, which is not in this build: nothing is started.
 */
class SetUpNielsenAnalytics implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
