package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;

/**
 * The views of a message row in the search results.
 */
public class SearchMailItemViewHolderViews extends MailItemViewHolderViews {

	public SearchMailItemViewHolderViews(View convertView) {
		super(convertView);
	}
}
