package ru.pelraro.ui.dialogs;

/**
 * A spinning progress dialog with no message.
 */
public class SimpleProgressDialog extends ProgressDialogFragment {

	@Override
	protected boolean isIndeterminate() {
		return true;
	}
}
