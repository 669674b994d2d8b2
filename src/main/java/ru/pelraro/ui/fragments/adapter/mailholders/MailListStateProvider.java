package ru.pelraro.ui.fragments.adapter.mailholders;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

/**
 * What a mail row needs to know of its list while it is bound: which mail is open, what is
 * selected or waiting to be selected, and whether the list is in edit mode.
 */
public interface MailListStateProvider<V> {

	boolean isOpened(V item);

	int getSelectedCount();

	boolean hasPendingSelection();

	boolean isPendingSelection(String id);

	void select(V item, boolean selected, boolean changeSelectMode, OnMailItemSelectedListener.SelectionChangedReason reason);

	boolean isSelected(String id);

	boolean isItemSelected(String id);

	boolean isEditMode();
}
