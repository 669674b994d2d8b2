package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Receives the clicked item together with the view that was clicked.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item, View view);
}
