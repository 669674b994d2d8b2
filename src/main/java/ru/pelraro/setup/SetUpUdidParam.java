package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * A start step that nothing in the program depends on yet: no part locates or reads what it would
 * set up, so it sets up nothing.
 */
class SetUpUdidParam implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
