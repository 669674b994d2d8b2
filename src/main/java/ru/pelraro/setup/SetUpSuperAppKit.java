package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Stand-in for the super app kit's start: its SDK and keys are not in this build, so nothing is
 * started.
 */
class SetUpSuperAppKit implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
