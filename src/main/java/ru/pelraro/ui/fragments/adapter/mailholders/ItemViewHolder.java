package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

/**
 * A row of a mail list, inside the view that swipes it aside to show its quick actions. It keeps
 * the index of the view type that made it.
 */
public abstract class ItemViewHolder extends QuickActionsAdapter.QaHolder {

	private int viewTypeIndex;

	public ItemViewHolder(ViewGroup parent) {
		super(parent);
	}

	public int getViewTypeIndex() {
		return viewTypeIndex;
	}

	public void setViewTypeIndex(int viewTypeIndex) {
		this.viewTypeIndex = viewTypeIndex;
	}
}
