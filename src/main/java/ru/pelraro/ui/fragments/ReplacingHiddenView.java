package ru.pelraro.ui.fragments;

import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;

/**
 * A screen whose hidden bottom view is replaced when it moves between the inbox and a meta
 * thread.
 */
public interface ReplacingHiddenView {

	void setHiddenViewVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant variant);

	default void setReplacingVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant variant) {
		setHiddenViewVariant(variant);
	}
}
