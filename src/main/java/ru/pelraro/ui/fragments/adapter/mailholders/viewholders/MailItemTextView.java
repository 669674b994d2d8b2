package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A line of a mail row (sender, subject) that is set in bold while the mail is unread.
 */
public class MailItemTextView extends AppCompatTextView {

	public MailItemTextView(Context context) {
		super(context);
	}

	public MailItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUnread(boolean unread) {
		setTypeface(Typeface.create(getTypeface(), unread ? Typeface.BOLD : Typeface.NORMAL));
	}
}
