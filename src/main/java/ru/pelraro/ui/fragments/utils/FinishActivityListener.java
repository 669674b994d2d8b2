package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity on click, as a toolbar's navigation button does.
 */
public class FinishActivityListener implements View.OnClickListener {

	private final Activity activity;

	public FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
