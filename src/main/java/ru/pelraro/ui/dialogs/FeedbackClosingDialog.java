package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

/**
 * Asks before a feedback letter that was written is left unsent: yes closes the feedback screen
 * (the letter is not kept as a draft), no stays on it.
 */
public class FeedbackClosingDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(requireContext())
				.setMessage(R.string.feedback_closing_message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							activity.finish();
						}
					}
				})
				.setNegativeButton(R.string.no, null)
				.create();
	}
}
