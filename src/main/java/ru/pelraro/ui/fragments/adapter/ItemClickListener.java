package ru.pelraro.ui.fragments.adapter;

/**
 * Told which row of a list was tapped.
 */
public interface ItemClickListener<T> {

	void onItemClick(T holder);
}
