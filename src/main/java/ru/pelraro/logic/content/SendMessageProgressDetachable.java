/*
 * Relays send progress to the located SendMessageProgressReceiver: each status reported through
 * ProgressDetachable goes to dispatchStatus, which keeps it and forwards it to any attached
 * listener.
 */
package ru.pelraro.logic.content;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

public class SendMessageProgressDetachable extends ProgressDetachable<MailApplication, SendMessageProgressDetachableStatus> {

    private static final long serialVersionUID = -573326164724691467L;

    public SendMessageProgressDetachable(MailApplication progressTarget) {
        super(progressTarget);
    }

    @Override
    protected void onProgressUpdate(SendMessageProgressDetachableStatus status) {
        Locator.from(getProgressTarget()).locate(SendMessageProgressReceiver.class).dispatchStatus(status);
    }
}
