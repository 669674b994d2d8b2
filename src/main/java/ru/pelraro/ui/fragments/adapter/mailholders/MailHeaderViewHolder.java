package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

/**
 * A mail row: its views, the mail it shows, and the state its view type compares on the next
 * bind. A tap on its content goes to the primary listener, a long tap to the secondary one.
 */
public class MailHeaderViewHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends ItemViewHolder
		implements View.OnClickListener, View.OnLongClickListener {

	public final T views;
	public V item;
	public boolean flagged;
	public boolean needsUpdate;
	public boolean inEditMode;

	private final ItemClickListener primaryContentListener;
	private final ItemClickListener secondaryContentListener;

	public MailHeaderViewHolder(ViewGroup parent, T views, ItemClickListener primaryContentListener,
			ItemClickListener secondaryContentListener) {
		super(parent);
		this.views = views;
		this.primaryContentListener = primaryContentListener;
		this.secondaryContentListener = secondaryContentListener;
	}

	public V getMailItem() {
		return item;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		if (primaryContentListener != null) {
			primaryContentListener.onItemClick(this);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onLongClick(View v) {
		if (secondaryContentListener != null) {
			secondaryContentListener.onItemClick(this);
			return true;
		}
		return false;
	}
}
