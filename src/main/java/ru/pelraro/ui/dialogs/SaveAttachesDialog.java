/*
 * Builds a progress dialog whose bar is scaled to the attachments' total byte size, and sets that
 * maximum when the dialog is created.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The progress of saving a mail's attachments: the bar runs up to their total size in bytes.
 */
public class SaveAttachesDialog extends ProgressCancelableDialog {

	private static final String KEY_MESSAGE = "message";
	private static final String KEY_MAX = "max";

	public static ProgressCancelableDialog createDialog(String title, int totalSize) {
		SaveAttachesDialog dialog = new SaveAttachesDialog();
		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, title);
		// Read back as the bar's maximum in onCreateDialog; with a total of 3000 bytes the bar
		// runs from 0 to 3000.
		args.putInt(KEY_MAX, totalSize);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (getArguments() != null && dialog instanceof ProgressDialog) {
			((ProgressDialog) dialog).setMax(getArguments().getInt(KEY_MAX));
		}
		return dialog;
	}
}
