package ru.pelraro.ui.dialogs;

/**
 * A spinning progress dialog, shown while a screen waits for its data.
 */
public class CircleProgressDialogFragment extends ProgressDialogFragment {

	@Override
	protected boolean isIndeterminate() {
		return true;
	}
}
