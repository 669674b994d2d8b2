/*
 * Mail row that adds a snippet line to the base row. createView places the snippet between the
 * main layout and the extra container. bindHolderView finds that view and builds a SnippetBinder
 * from its max line count. Each bind runs the base binding first, then the binder fills the
 * snippet: normal rows use the item's snippet with its plate status, selectability and the
 * short-snippet setting, and placeholder rows use the protected-folder text with no plate and not
 * selectable.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SnippetNotAvatarViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends MailViewType<T, V,
		SnippetHolder<T, V>> {
	/**
	 * Created in bindHolderView, so bindItem and bindItemTail require a holder view bound
	 * first. The binder is replaced on every holder bind and uses the last holder's max line
	 * count.
	 */
	private SnippetBinder binder;

	/**
	 * Passed to each SnippetHolder created; the View listeners go to the superclass instead.
	 */
	private final ItemClickListener<? extends MailHeaderViewHolder> clickListener3;
	private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener3;

	public SnippetNotAvatarViewType(Context context, MailListStateProvider<V> stateProvider, View.OnClickListener clickListener,
									View.OnLongClickListener longClickListener,
									ItemClickListener<? extends MailHeaderViewHolder> clickListener3,
									ItemClickListener<? extends MailHeaderViewHolder> longClickListener3) {
		super(context, stateProvider, clickListener, longClickListener);
		this.clickListener3 = clickListener3;
		this.longClickListener3 = longClickListener3;
	}

	@Override
	public SnippetHolder<T, V> createHolder(ViewGroup parent, T inflatedView) {
		return new SnippetHolder<>(parent, inflatedView, clickListener3, longClickListener3);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return new MailItemBuilder(getContext())
				.withMainLayout()
				.withSnippet()
				.withExtraContainer()
				.build();
	}

	@Override
	public void bindHolderView(SnippetHolder<T, V> holder, View view) {
		super.bindHolderView(holder, view);
		// The snippet view is stored on the holder, so later binds read it from there instead of
		// searching the row.
		holder.snippet = (TextView) view.findViewById(R.id.snippet);
		binder = new SnippetBinder(holder.snippet.getMaxLines());
	}

	@Override
	public void bindItem(View convertView, SnippetHolder<T, V> holder, V mailItem, int itemLocation) {
		super.bindItem(convertView, holder, mailItem, itemLocation);
		// Plate status and selectability come from the overridable hooks, which return NO_PLATE
		// and false unless a subclass overrides them.
		binder.bind(holder.snippet, mailItem.getSnippet(), getExtraContainerStatus(mailItem), isSelectable(mailItem),
				isShortSnippetEnabled());
	}

	@Override
	public void bindItemTail(View convertView, SnippetHolder<T, V> holder, V mailItem, int firstOrLastMessage) {
		super.bindItemTail(convertView, holder, mailItem, firstOrLastMessage);
		// The super call first hides the status icons and extra container; the snippet then shows
		// the protected-folder message, always with NO_PLATE and not selectable.
		binder.bind(holder.snippet, getContext().getString(R.string.message_in_protected_folder), ExtraContainerStatus.NO_PLATE, false,
				isShortSnippetEnabled());
	}
}
