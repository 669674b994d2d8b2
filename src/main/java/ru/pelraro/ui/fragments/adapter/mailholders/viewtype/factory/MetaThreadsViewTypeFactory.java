/*
 * Creates the four meta-thread row types as anonymous MetaThreadItemViewType subclasses, each
 * pairing one layout with its holder class. Each type inflates its layout and builds its holder
 * from the parent, the view type's context, and the state manager and action listener shared by
 * all four types. The views argument of createHolder is never read, and createViewHolder returns
 * null, so no MailItemViewHolderViews exist for these rows.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MetaThreadItemViewType;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.FullMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarNoSnippetMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoSnippetMetaThreadViewHolder;

/**
 * Builds the four meta-thread row types of the mail list, with the same layouts and holders as
 * MetaThreadsAdapter: the holders find their own views, take the actions through the listener and
 * the selection through the state manager.
 */
public class MetaThreadsViewTypeFactory implements ViewTypeFactory {

	private final Context context;
	/**
	 * Typed to MailListItem of any kind, as MetaThreadItemViewType takes it.
	 */
	private final MailListStateProvider<MailListItem<?>> listStateProvider;
	private final MetaThreadActionListener actionListener;
	/**
	 * One state manager is shared by every holder this factory makes, across all four types.
	 */
	private final StateManager stateManager;

	public MetaThreadsViewTypeFactory(Context context, MailListStateProvider<MailListItem<?>> listStateProvider,
	                                  MetaThreadActionListener actionListener, StateManager stateManager) {
		this.context = context;
		this.listStateProvider = listStateProvider;
		this.actionListener = actionListener;
		this.stateManager = stateManager;
	}

	@Override
	public ItemViewType createSimpleViewType() {
		// No avatar and no snippet: the plainest layout.
		return new MetaThreadItemViewType(context, listStateProvider) {
			@Override
			public View createView(LayoutInflater inflater) {
				// Inflated with no root, so the view is not attached to a parent here.
				return inflater.inflate(R.layout.no_avatar_no_snippet_meta_thread_layout, null);
			}

			@Override
			public BaseViewHolder createHolder(ViewGroup parent, Object views) {
				// The views argument is ignored; the holder receives the parent and looks up its
				// own views.
				return new NoAvatarNoSnippetMetaThreadViewHolder(parent, getContext(), stateManager, actionListener);
			}
		};
	}

	@Override
	public ItemViewType createAvatarNotSnippetViewType() {
		// Avatar without snippet pairs the no-snippet layout with its matching holder.
		return new MetaThreadItemViewType(context, listStateProvider) {
			@Override
			public View createView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.no_snippet_meta_thread_layout, null);
			}

			@Override
			public BaseViewHolder createHolder(ViewGroup parent, Object views) {
				return new NoSnippetMetaThreadViewHolder(parent, getContext(), stateManager, actionListener);
			}
		};
	}

	@Override
	public ItemViewType createSnippetNotAvatarViewType() {
		// Snippet without avatar pairs the no-avatar layout with its matching holder.
		return new MetaThreadItemViewType(context, listStateProvider) {
			@Override
			public View createView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.no_avatar_meta_thread_layout, null);
			}

			@Override
			public BaseViewHolder createHolder(ViewGroup parent, Object views) {
				return new NoAvatarMetaThreadViewHolder(parent, getContext(), stateManager, actionListener);
			}
		};
	}

	@Override
	public ItemViewType createAvatarSnippetViewType() {
		// Avatar and snippet together use the full layout.
		return new MetaThreadItemViewType(context, listStateProvider) {
			@Override
			public View createView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.full_meta_thread_layout, null);
			}

			@Override
			public BaseViewHolder createHolder(ViewGroup parent, Object views) {
				return new FullMetaThreadViewHolder(parent, getContext(), stateManager, actionListener);
			}
		};
	}

	/**
	 * Meta-thread holders find their views themselves, so there are no mail row views to make.
	 */
	@Override
	public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
		// Any caller that asks this factory for row views must accept null.
		return null;
	}
}
