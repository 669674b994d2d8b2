/*
 * Confirmation dialog for deleting a money transfer attached to a message. It carries the
 * transaction id and message type in its arguments and reports each stage (attempt, cancel,
 * confirm) to analytics. On confirm it cancels the attachment through CommonDataManager and
 * returns RESULT_OK with the transaction id.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;

public class CancelMoneyTransactionDialog extends AlertResultReceiverDialog {

	public static AlertResultReceiverDialog newInstance(String trId, String messageType) {
		AlertResultReceiverDialog cancelDialog = new CancelMoneyTransactionDialog();
		// Title and text explain the cancellation; the buttons are delete (confirm) and cancel.
		Bundle args = createArguments(R.string.cancel_transaction_title,
				R.string.cancel_transaction_text,
				R.string.delete,
				R.string.cancel);
		args.putString("extra_tr_id", trId);
		args.putString("extra_message_type", messageType);
		cancelDialog.setArguments(args);
		return cancelDialog;
	}

	private String getMessageType() {
		return getArguments().getString("extra_message_type");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// An attempt is reported each time the dialog is built.
		MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionAttempt", getMessageType());
		return dialog;
	}

	@Override
	protected void onDialogCancelled() {
		super.onDialogCancelled();
		MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionCanceled", getMessageType());
	}

	@Override
	protected void onDialogConfirmed() {
		String transactionId = getArguments().getString("extra_tr_id");
		// Cancellation is started with no completion callback; the caller learns of it only
		// through the result sent below.
		CommonDataManager.from(getContext()).cancelAttachMoney(transactionId, (OnCommandCompleted) null);
		sendResult(Activity.RESULT_OK, new Intent().putExtra("extra_tr_id", transactionId));
		MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionConfirmed", getMessageType());
	}

	@Override
	protected boolean shouldAutoCancel() {
		// Auto-cancel is turned off for this dialog.
		return false;
	}
}
