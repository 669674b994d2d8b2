/*
 * Puts the text on the system clipboard as plain text under an optional label and shows a short
 * toast; the long-click handler and direct callers use the same copy method.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * Copies a text to the clipboard on a long tap, or when asked, and says so in a toast.
 */
public class CopyToClipboardListener implements View.OnLongClickListener {

	@StringRes
	private final int labelResId;
	private final String text;
	@StringRes
	private final int toastResId;

	public CopyToClipboardListener(String text) {
		// A label id of 0 means no label, and copy then uses an empty one.
		this(0, text);
	}

	public CopyToClipboardListener(@StringRes int labelResId, String text) {
		this(labelResId, text, R.string.copied_to_clipboard_toast);
	}

	public CopyToClipboardListener(@StringRes int labelResId, String text, @StringRes int toastResId) {
		this.labelResId = labelResId;
		this.text = text;
		this.toastResId = toastResId;
	}

	@Override
	public boolean onLongClick(View view) {
		copy(view.getContext());
		// Returning true consumes the long click, so no other long-press handling runs.
		return true;
	}

	public void copy(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// With no clipboard service or no text, nothing is copied and no toast appears.
		if (clipboard == null || text == null) {
			return;
		}
		String label = labelResId == 0 ? "" : context.getString(labelResId);
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
		Toast.makeText(context, toastResId, Toast.LENGTH_SHORT).show();
	}
}
