package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The step that registers the mail screens' PresenterFactory (ui.fragments.mailbox), which the
 * welcome login and the mails list tutorial locate. No implementation of that factory exists yet
 * (its file picker and tutorial presenters are missing), so nothing is registered.
 */
class SetUpPresenterFactory implements SetUp {

    @Override
    public void setUp(MailApplication application) {
    }
}
