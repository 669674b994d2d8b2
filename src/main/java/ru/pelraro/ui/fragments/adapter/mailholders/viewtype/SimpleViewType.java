/*
 * Plain mail row: its view is built from the main layout plus the extra container, with no snippet
 * line, and each holder is a MailHeaderViewHolder. The View listeners go to the superclass, which
 * attaches them to each row's container. The ItemClickListener pair goes to every holder this type
 * creates.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SimpleViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends MailViewType<T, V,
		MailHeaderViewHolder<T, V>> {

	/**
	 * Given unchanged to each holder in createHolder; the superclass never receives these two
	 * listeners.
	 */
	private final ItemClickListener<? extends MailHeaderViewHolder> clickListener2;
	private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener2;


	public SimpleViewType(Context context, MailListStateProvider<V> stateProvider, View.OnClickListener clickListener,
						  View.OnLongClickListener longClickListener,
						  ItemClickListener<? extends MailHeaderViewHolder> clickListener2,
						  ItemClickListener<? extends MailHeaderViewHolder> longClickListener2) {
		super(context, stateProvider, clickListener, longClickListener);
		this.clickListener2 = clickListener2;
		this.longClickListener2 = longClickListener2;
	}

	@Override
	public MailHeaderViewHolder<T, V> createHolder(ViewGroup parent, T inflatedView) {
		return new MailHeaderViewHolder<T, V>(parent, inflatedView, clickListener2, longClickListener2);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// The builder chain fixes the row structure, so any view this type's holders look up must
		// come from these two parts.
		return new MailItemBuilder(getContext())
				.withMainLayout()
				.withExtraContainer()
				.build();
	}
}
