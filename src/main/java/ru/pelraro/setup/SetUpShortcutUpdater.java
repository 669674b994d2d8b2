package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ShortcutUpdater;

/**
 * Brings the launcher shortcuts up to date at start.
 */
class SetUpShortcutUpdater implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        new ShortcutUpdater(application).updateShortcuts();
    }
}
