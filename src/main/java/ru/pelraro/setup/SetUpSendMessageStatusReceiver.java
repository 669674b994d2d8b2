/*
 * Sets up a SendMessageProgressReceiver under SendMessageProgressReceiver.class; it is made with
 * no arguments, so it takes nothing from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.SendMessageProgressReceiver;

class SetUpSendMessageStatusReceiver extends SetUpService<SendMessageProgressReceiver> {

    SetUpSendMessageStatusReceiver() {
        super(SendMessageProgressReceiver.class);
    }

    @Override
    public SendMessageProgressReceiver createService(MailApplication application) {
        return new SendMessageProgressReceiver();
    }
}
