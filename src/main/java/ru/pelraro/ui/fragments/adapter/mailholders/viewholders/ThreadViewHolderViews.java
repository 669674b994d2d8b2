package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;

/**
 * The views of a thread row in a folder's list.
 */
public class ThreadViewHolderViews extends MailItemViewHolderViews {

	public ThreadViewHolderViews(View convertView) {
		super(convertView);
	}
}
