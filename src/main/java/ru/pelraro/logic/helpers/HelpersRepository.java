package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The helpers of each mailbox, kept on the server and on the device. Listeners registered for a
 * helper's index hear when the user changes it and when a sync brings its server state.
 */
public interface HelpersRepository {

    void addHelperUpdateListener(int index, HelperUpdateListener listener);

    /**
     * Brings the mailbox's helpers from the server.
     */
    void syncHelpers(MailboxContext mailboxContext);

    interface HelperUpdateListener {

        void onHelperUpdated(MailboxContext mailboxContext, Helper helper);

        void onHelperSynced(MailboxContext mailboxContext, Helper helper);
    }

    /**
     * Hears how a change sent to the server ended.
     */
    interface UpdateOperationListener {

        void onSuccess();

        default void onError() {
        }
    }
}
