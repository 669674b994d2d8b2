package ru.pelraro.ui.fragments.adapter;

/**
 * Takes both the clicks and the long clicks on a list's items.
 */
public interface OnItemClickListenerComposite<T> extends OnItemClickListener<T>, OnItemLongClickListener<T> {
}
