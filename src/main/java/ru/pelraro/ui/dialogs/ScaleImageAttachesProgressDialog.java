package ru.pelraro.ui.dialogs;

import android.content.Context;

/**
 * Spins while the sizes that the letter's images would have scaled down are worked out; cancelling
 * it cancels that work.
 */
public class ScaleImageAttachesProgressDialog extends ProgressCancelableDialog {

	public static ScaleImageAttachesProgressDialog newInstance(Context context) {
		return new ScaleImageAttachesProgressDialog();
	}

	@Override
	protected boolean isIndeterminate() {
		return true;
	}
}
