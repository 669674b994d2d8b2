/*
 * Looks up each view of a mail row by id under the given root and keeps the references in final
 * fields, so binding never has to search the tree again. Any id the layout lacks leaves its field
 * null.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

/**
 * The views of one mail row, found once when the row is made. The subject is missing from some
 * layouts and is null there.
 */
public class MailItemViewHolderViews {

	public final View container;
	/**
	 * Typed as the Checkable interface rather than as a widget class, so any checkable view in the
	 * layout fits.
	 */
	public final Checkable checkbox;
	public final MailItemTextView sender;
	public final MailItemTextView subject;
	public final TextView date;
	public final TextView threadCounter;
	public final ImageView transactionCategory;
	public final ImageView priority;
	public final ImageView reminder;
	public final View unreadIndicator;
	public final View flag;
	public final View attachment;
	public final View forwarded;
	public final View replied;
	public final View extraContainer;
	public final ViewGroup platesContainer;

	/**
	 * The lookups search convertView and all of its descendants. The factories in this package
	 * pass the list's parent group here.
	 */
	public MailItemViewHolderViews(View convertView) {
		container = convertView.findViewById(R.id.container);
		// The cast fails at once if the view under this id is not Checkable. A missing view passes
		// through as null.
		checkbox = (Checkable) convertView.findViewById(R.id.checkbox);
		sender = convertView.findViewById(R.id.sender);
		subject = convertView.findViewById(R.id.subject);
		date = convertView.findViewById(R.id.date);
		threadCounter = convertView.findViewById(R.id.thread_counter);
		transactionCategory = convertView.findViewById(R.id.transaction_category);
		priority = convertView.findViewById(R.id.priority);
		reminder = convertView.findViewById(R.id.reminder);
		unreadIndicator = convertView.findViewById(R.id.unread_indicator);
		flag = convertView.findViewById(R.id.flag);
		attachment = convertView.findViewById(R.id.attachment);
		forwarded = convertView.findViewById(R.id.forwarded);
		replied = convertView.findViewById(R.id.replied);
		extraContainer = convertView.findViewById(R.id.extra_container);
		platesContainer = convertView.findViewById(R.id.plates_container);
	}
}
