/*
 * Binds meta-thread rows. Each bind attaches the thread to its holder, sets the holder's selection
 * from the state provider by thread id, and reports a shown event to analytics when shownHashes
 * accepts the thread's folder id with its hash code. The tail, holder-view and unbind steps do
 * nothing.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.utils.datastructures.HashStorage;

public abstract class MetaThreadItemViewType extends ItemViewType<BaseViewHolder, Object, MetaThread> {

	/**
	 * Per-instance store of hash codes keyed by folder id; the analytics event fires only when
	 * putIfHasNotEqualHash returns true.
	 */
	private final HashStorage<Long> shownHashes = new HashStorage<>();
	private final MailListStateProvider<MailListItem<?>> stateProvider;
	private final Context context;

	public MetaThreadItemViewType(Context context, MailListStateProvider<MailListItem<?>> stateProvider) {
		this.stateProvider = stateProvider;
		this.context = context;
	}

	@Override
	public void bindItemTail(View convertView, BaseViewHolder viewHolder, MetaThread thread, int position) {

	}

	@Override
	public void bindItem(View convertView, BaseViewHolder viewHolder, MetaThread thread, int position) {
		viewHolder.setMetaThread(thread);
		viewHolder.setSelected(stateProvider.isSelected(thread.getId().toString()));
		if (shownHashes.putIfHasNotEqualHash(thread.getFolderId(), thread.hashCode())) {
			MailAppDependencies.analytics(getContext()).onMetaThreadShown(thread.getFolderId());
		}
	}

	@Override
	public void bindHolderView(BaseViewHolder holder, View view) {

	}

	@Override
	public void unbindHolder(BaseViewHolder holder) {

	}

	public Context getContext() {
		return context;
	}
}
