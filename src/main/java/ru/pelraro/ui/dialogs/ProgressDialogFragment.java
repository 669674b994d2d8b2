/*
 * Builds a platform ProgressDialog whose style comes from isIndeterminate, which subclasses
 * override, and whose message comes from the arguments. The setters reach that dialog through
 * getDialog, so they take effect only after onCreateDialog has run and while the dialog exists.
 * Calls made before then or after it is gone are dropped.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a message and a progress bar. With a maximum set it shows how far the work is;
 * without one it spins.
 */
public class ProgressDialogFragment extends DialogFragment {

	private static final String KEY_MESSAGE = "message";

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment dialog = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(requireContext());
		// Both the flag and the style follow isIndeterminate: true gives a spinner, and false
		// gives a horizontal bar driven by setMax and setProgress.
		dialog.setIndeterminate(isIndeterminate());
		dialog.setProgressStyle(isIndeterminate() ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
		// Without arguments, or without a message in them, the dialog shows no message.
		String message = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
		if (message != null) {
			dialog.setMessage(message);
		}
		return dialog;
	}

	protected boolean isIndeterminate() {
		return false;
	}

	private ProgressDialog getProgressDialog() {
		return (ProgressDialog) getDialog();
	}

	public boolean isShowing() {
		return getDialog() != null && getDialog().isShowing();
	}

	public TextView getMessageView() {
		return getDialog() == null ? null : (TextView) getDialog().findViewById(android.R.id.message);
	}

	public void setMessage(CharSequence message) {
		if (getProgressDialog() != null) {
			getProgressDialog().setMessage(message);
		}
	}

	public void setMax(int max) {
		if (getProgressDialog() != null) {
			getProgressDialog().setMax(max);
		}
	}

	public void setProgress(int progress) {
		if (getProgressDialog() != null) {
			getProgressDialog().setProgress(progress);
		}
	}
}
