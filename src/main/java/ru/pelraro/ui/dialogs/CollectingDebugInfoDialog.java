package ru.pelraro.ui.dialogs;

import android.content.Context;

/**
 * Spins while the debug data for a feedback letter is collected; cancelling it cancels the
 * collection.
 */
public class CollectingDebugInfoDialog extends ProgressCancelableDialog {

	public static CollectingDebugInfoDialog newInstance(Context context) {
		return new CollectingDebugInfoDialog();
	}

	@Override
	protected boolean isIndeterminate() {
		return true;
	}
}
