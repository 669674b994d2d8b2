package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

/**
 * A mail row with an avatar and a snippet line; its view type finds both when the row is made.
 */
public class SnippetAvatarHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends AvatarHolder<T, V> {

	public TextView snippetView;

	public SnippetAvatarHolder(ViewGroup parent, T views, ItemClickListener primaryContentListener,
			ItemClickListener secondaryContentListener) {
		super(parent, views, primaryContentListener, secondaryContentListener);
	}
}
