/*
 * Declares how each quick action on a mail list row gets its click listener, keyed by the mail's
 * id. An implementation supplies the seven abstract builders. The five default methods only
 * forward to them: delete gives the trash listener, not-spam gives the no-spam listener, and flag,
 * unread and mark-read each give the mark listener, with the operation passed through unchanged.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Builds the click actions of a mail's quick actions.
 */
public interface MailsActionsFactory {

    View.OnClickListener createMarkAction(MarkOperation operation, String mailId);

    View.OnClickListener createMarkOperationAction(MarkOperation operation, String mailId);

    View.OnClickListener createNoSpamAction(String mailId);

    View.OnClickListener createSpamAction(String mailId);

    View.OnClickListener createArchiveAction(String mailId);

    View.OnClickListener createTrashAction(String mailId);

    View.OnClickListener createMoveAction(String mailId);

    default View.OnClickListener createDeleteAction(String mailId) {
        return createTrashAction(mailId);
    }

    default View.OnClickListener createNotSpamAction(String mailId) {
        return createNoSpamAction(mailId);
    }

    default View.OnClickListener createFlagAction(MarkOperation operation, String mailId) {
        return createMarkAction(operation, mailId);
    }

    default View.OnClickListener createUnreadAction(MarkOperation operation, String mailId) {
        return createMarkAction(operation, mailId);
    }

    default View.OnClickListener createMarkReadAction(MarkOperation operation, String mailId) {
        return createMarkAction(operation, mailId);
    }
}
