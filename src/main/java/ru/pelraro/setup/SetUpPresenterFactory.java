package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.PresenterFactoryImpl;

/**
 * The step that registers the mail screens' PresenterFactory (ui.fragments.mailbox), which the
 * welcome login and the mails list tutorial locate.
 */
class SetUpPresenterFactory implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.getLocator().register(PresenterFactory.class, new PresenterFactoryImpl(application));
    }
}
