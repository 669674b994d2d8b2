package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

/**
 * A mail row with a snippet line; its view type finds the snippet when the row is made.
 */
public class SnippetHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends MailHeaderViewHolder<T, V> {

	public TextView snippet;

	public SnippetHolder(ViewGroup parent, T views, ItemClickListener primaryContentListener,
			ItemClickListener secondaryContentListener) {
		super(parent, views, primaryContentListener, secondaryContentListener);
	}
}
