package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Stand-in for the App Center start: App Center starts only with the build's app secret, and this
 * build holds none, so nothing is started (AppCenterAsserter still reports through its SDK).
 */
class SetUpAppCenter implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
