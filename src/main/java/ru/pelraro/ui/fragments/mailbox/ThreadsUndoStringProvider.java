/*
 * Gives the spam and not-spam undo texts for a thread count fixed when the provider is built.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

/**
 * Undo texts for a number of threads.
 */
public class ThreadsUndoStringProvider implements UndoStringProvider {

	private static final long serialVersionUID = 1L;

	private final int count;

	public ThreadsUndoStringProvider(int count) {
		this.count = count;
	}

	@Override
	public String getSpamMessage(Context context) {
		// The count is passed twice: first to pick the plural form, then as the format argument
		// that is put into the text.
		return context.getResources().getQuantityString(R.plurals.undo_threads_marked_spam, count, count);
	}

	@Override
	public String getUnspamMessage(Context context) {
		return context.getResources().getQuantityString(R.plurals.undo_threads_marked_not_spam, count, count);
	}
}
