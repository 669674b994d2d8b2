package ru.pelraro.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.my.mail.R;

/**
 * Offers to rate the app in the store. Offered by the app itself it is offered once; after an app
 * upgrade it may be offered again. Opened from the settings it is always shown.
 */
public class RateTheAppDialog extends DialogFragment {

	private static final String KEY_FROM_SETTINGS = "from_settings";
	private static final String KEY_PREF_OFFERED = "rate_the_app_offered";

	public static RateTheAppDialog newInstance(boolean fromSettings) {
		RateTheAppDialog dialog = new RateTheAppDialog();
		Bundle args = new Bundle();
		args.putBoolean(KEY_FROM_SETTINGS, fromSettings);
		dialog.setArguments(args);
		return dialog;
	}

	public static void onAppUpgraded(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_PREF_OFFERED).apply();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (getArguments() == null || !getArguments().getBoolean(KEY_FROM_SETTINGS)) {
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(KEY_PREF_OFFERED, true).apply();
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.prefs_rate_app_title)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openStorePage();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	private void openStorePage() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app on the device: nothing to open.
		}
	}
}
