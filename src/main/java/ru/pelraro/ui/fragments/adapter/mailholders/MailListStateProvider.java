package ru.pelraro.ui.fragments.adapter.mailholders;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

/**
 * What a mail row needs to know of its list while it is bound: which mail is open, what is
 * selected or waiting to be selected, and whether the list is in edit mode. The lists keep no
 * pending selection of their own, so none is waiting by default.
 */
public interface MailListStateProvider<V> {

	boolean isOpened(V item);

	int getSelectedCount();

	default boolean hasPendingSelection() {
		return false;
	}

	default boolean isPendingSelection(String id) {
		return false;
	}

	void select(V item, boolean selected, boolean changeSelectMode, OnMailItemSelectedListener.SelectionChangedReason reason);

	boolean isSelected(String id);

	default boolean isItemSelected(String id) {
		return !isUnselected(id);
	}

	boolean isUnselected(String id);

	default boolean isEditMode() {
		return isInEditMode();
	}

	boolean isInEditMode();
}
