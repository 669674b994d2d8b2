package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the entry that remembers where an item of a child adapter stands in the composite list:
 * its position in the child, the child's index and the item's key.
 */
public class PositionInfoFactory {

	@SuppressWarnings({"unchecked", "rawtypes"})
	public AdapterConvertPositionInfo<?> create(RecyclerView.Adapter<?> adapter, int relativePosition, int adapterIndex, Comparable key) {
		return new AdapterConvertPositionInfo(relativePosition, adapterIndex, key);
	}
}
