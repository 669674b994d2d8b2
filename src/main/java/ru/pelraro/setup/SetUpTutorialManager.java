package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The step that registers the mails list TutorialManager (ui.fragments.tutorial), which
 * TutorialManager.from locates. That class is not written yet, so nothing is registered.
 */
class SetUpTutorialManager implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
