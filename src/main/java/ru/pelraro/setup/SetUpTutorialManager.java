package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;

/**
 * The step that registers the mails list TutorialManager (ui.fragments.tutorial), which
 * TutorialManager.from locates.
 */
class SetUpTutorialManager implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.getLocator().register(TutorialManager.class, new TutorialManager(application));
    }
}
