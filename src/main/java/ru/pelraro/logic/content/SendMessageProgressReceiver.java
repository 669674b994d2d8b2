/*
 * Holds one listener and the last non-null status, so a listener attached later is sent the latest
 * progress at once.
 */
package ru.pelraro.logic.content;

import ru.pelraro.mailbox.cmd.ProgressListener;

public class SendMessageProgressReceiver implements ProgressListener {

    private transient ProgressListener<SendMessageProgressDetachableStatus> listener;
    private transient SendMessageProgressDetachableStatus lastStatus;

    @Override
    public void updateProgress(Object status) {
        // Throws ClassCastException for any other status type.
        dispatchStatus((SendMessageProgressDetachableStatus) status);
    }

    public void attachListener(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        this.listener = listener;
        if(lastStatus == null){
            return;
        }
        this.listener.updateProgress(lastStatus);
    }

    public void detachListener(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        // Only the listener currently attached is removed; detaching a different instance is
        // ignored.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void dispatchStatus(SendMessageProgressDetachableStatus status) {
        // A null status is still forwarded, but it never replaces the stored one.
        if(status != null) {
            this.lastStatus = status;
        }
        if (listener == null) {
            return;
        }
        listener.updateProgress(status);
    }

    public void clearLastStatus() {
        this.lastStatus = null;
    }

}
