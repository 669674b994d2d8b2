package ru.pelraro.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;

import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.content.MailAttacheEntry;

/**
 * The choice of how large a letter's images go out: each scale that leaves the letter within the
 * mail's size limit (any of them while attachments over the limit go to the cloud), and the
 * original size. The chosen scale's attachments come back in the result's
 * "extra_scaled_attachments" (an empty list for the original size).
 */
public class ScaleImageAttachesDialog extends ArraySelectionDialog {

	public static final String EXTRA_SCALED_ATTACHMENTS = "extra_scaled_attachments";

	/**
	 * The largest letter the mail takes, in bytes.
	 */
	private static final long MAX_LETTER_SIZE = 26214400L;

	@Override
	protected void sendResult(int resultCode, Intent data) {
		Serializable selected = getSelected(data);
		if (selected != null) {
			data.putExtra(EXTRA_SCALED_ATTACHMENTS, selected);
		}
		super.sendResult(resultCode, data);
	}

	/**
	 * Builds the dialog's options from the sizes worked out for the letter.
	 */
	public static class Creator {

		private final ArrayList<Integer> labels = new ArrayList<>();
		private final ArrayList<ArrayList<MailAttacheEntry>> values = new ArrayList<>();

		public Creator(CalcImageAttachSizes.AttachScalesData data, boolean cloudStockEnabled) {
			addOption(R.string.scale_attach_small, data, CalcImageAttachSizes.Scale.SMALL, cloudStockEnabled);
			addOption(R.string.scale_attach_medium, data, CalcImageAttachSizes.Scale.MEDIUM, cloudStockEnabled);
			addOption(R.string.scale_attach_large, data, CalcImageAttachSizes.Scale.LARGE, cloudStockEnabled);
			if (cloudStockEnabled || data.getOriginalSize() <= MAX_LETTER_SIZE) {
				labels.add(R.string.scale_attach_original);
				values.add(new ArrayList<MailAttacheEntry>());
			}
		}

		private void addOption(int label, CalcImageAttachSizes.AttachScalesData data, CalcImageAttachSizes.Scale scale,
				boolean cloudStockEnabled) {
			ArrayList<MailAttacheEntry> scaled = data.getScaledAttachments(scale);
			if (!scaled.isEmpty() && (cloudStockEnabled || data.getSize(scale) <= MAX_LETTER_SIZE)) {
				labels.add(label);
				values.add(scaled);
			}
		}

		public boolean hasOptions() {
			return !labels.isEmpty();
		}

		public ArraySelectionDialog create(int titleRes) {
			int[] labelIds = new int[labels.size()];
			for (int i = 0; i < labelIds.length; i++) {
				labelIds[i] = labels.get(i);
			}
			Bundle args = ArraySelectionDialog.newInstance(null, titleRes, labelIds, values).getArguments();
			ScaleImageAttachesDialog dialog = new ScaleImageAttachesDialog();
			dialog.setArguments(args);
			return dialog;
		}
	}
}
