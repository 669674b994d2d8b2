/*
 * Creates the four search result row types straight from the base view type classes, with no
 * overrides, typed over SearchMailItemViewHolderViews. Each type gets the same context, list
 * state, click listeners and secondary listener, in the same order the mail list factory passes
 * them. createViewHolder builds search row views under the parent it is given.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.SearchMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;

/**
 * Builds the four message row types of the search results: the base rows of each type, without
 * plates, over the search row views.
 */
public class SearchMailMessageViewTypeFactory implements ViewTypeFactory {

	private final Context context;
	/**
	 * Raw type, passed unchanged to each row type.
	 */
	private final MailListStateProvider listStateProvider;
	private final View.OnClickListener clickListener;
	private final View.OnLongClickListener longClickListener;
	private final ItemClickListener<MailHeaderViewHolder> itemClickListener;
	private final ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener;

	/**
	 * avatarClickListener becomes the general click listener of every row type. itemClickListener
	 * handles taps and itemSecondaryClickListener handles long taps on the content.
	 */
	public SearchMailMessageViewTypeFactory(Context context, MailListStateProvider listStateProvider,
	                                        AccessCallBackHolder accessCallBackHolder, View.OnClickListener avatarClickListener,
	                                        View.OnLongClickListener longClickListener, ItemClickListener itemClickListener,
	                                        ItemClickListener itemSecondaryClickListener) {
		this.context = context;
		this.listStateProvider = listStateProvider;
		this.clickListener = avatarClickListener;
		this.longClickListener = longClickListener;
		this.itemClickListener = itemClickListener;
		this.itemSecondaryClickListener = itemSecondaryClickListener;
	}

	@Override
	public ItemViewType createSimpleViewType() {
		// No method is overridden here, unlike in the mail list factory, so plate info, extra
		// container status and unbind all keep the base type's behaviour.
		return new SimpleViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener,
				itemClickListener, itemSecondaryClickListener);
	}

	@Override
	public ItemViewType createAvatarNotSnippetViewType() {
		// Avatar row without a snippet, with the same constructor arguments as the plain row.
		return new AvatarNotSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener,
				longClickListener, itemClickListener, itemSecondaryClickListener);
	}

	@Override
	public ItemViewType createSnippetNotAvatarViewType() {
		// Snippet row without an avatar, with the same constructor arguments.
		return new SnippetNotAvatarViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener,
				longClickListener, itemClickListener, itemSecondaryClickListener);
	}

	@Override
	public ItemViewType createAvatarSnippetViewType() {
		// Row with both avatar and snippet, with the same constructor arguments.
		return new AvatarSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener,
				longClickListener, itemClickListener, itemSecondaryClickListener);
	}

	@Override
	public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
		// The views are found under parent, and the subclass adds no fields of its own to
		// MailItemViewHolderViews.
		return new SearchMailItemViewHolderViews(parent);
	}
}
