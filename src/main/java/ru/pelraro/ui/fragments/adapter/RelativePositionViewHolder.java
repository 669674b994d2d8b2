package ru.pelraro.ui.fragments.adapter;

/**
 * A row that is told where it stands in its own adapter; a row may also be told its offset in the
 * list and its distance from the current row.
 */
public interface RelativePositionViewHolder {

	default void setPosition(int position) {
	}

	default void setOffset(int offset) {
	}

	default void onRelativePosition(int distanceFromCurrent) {
	}
}
