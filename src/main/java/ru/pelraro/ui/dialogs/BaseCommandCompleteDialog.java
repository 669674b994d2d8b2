package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A progress dialog that runs one command once, when it is first created, and shows the given
 * message while the command runs; the command's callbacks dismiss it.
 */
public abstract class BaseCommandCompleteDialog extends AbstractAccessDialogFragment {

	private static final String KEY_CODE = "code";
	private static final String KEY_MESSAGE = "message";

	public static Bundle createBundle(int code, int message) {
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_CODE, code);
		arguments.putInt(KEY_MESSAGE, message);
		return arguments;
	}

	protected static Bundle createCommandArguments(int code, int message) {
		return createBundle(code, message);
	}

	protected abstract void runCommand();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			runCommand();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(requireContext());
		dialog.setIndeterminate(true);
		int message = getArguments() == null ? 0 : getArguments().getInt(KEY_MESSAGE);
		if (message != 0) {
			dialog.setMessage(getString(message));
		}
		return dialog;
	}
}
