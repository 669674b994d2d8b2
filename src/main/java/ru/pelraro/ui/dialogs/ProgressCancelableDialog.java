package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * A progress dialog for a running command: cancelling the dialog cancels the command and answers
 * RESULT_CANCELED to the target fragment under its request code.
 */
public class ProgressCancelableDialog extends ProgressDialogFragment {

	/**
	 * The running command is not kept across recreation.
	 */
	private transient Cancelable cancelableCommand;

	public void setCancelableCommand(Cancelable command) {
		cancelableCommand = command;
	}

	public Cancelable getCancelableCommand() {
		return cancelableCommand;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (cancelableCommand != null) {
			cancelableCommand.cancel();
		}
		Fragment target = getTargetFragment();
		if (target != null) {
			target.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
		}
	}
}
