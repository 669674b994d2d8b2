package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Held by the read screen for the cancelling of a money transfer attached to a letter, once the
 * user has confirmed it in the cancel dialog.
 */
public class CancelMoneyTransactionProcessor {

    /**
     * The transfer is marked to cancel in the local store and the sync sends the cancellation to
     * the server, as the compose screen does; the attachments list follows the stored transfer.
     */
    public void cancelTransaction(AttachmentsAdapter adapter, String transactionId) {
        CommonDataManager.from(adapter.getContext()).cancelAttachMoney(transactionId, (OnCommandCompleted) null);
    }
}
