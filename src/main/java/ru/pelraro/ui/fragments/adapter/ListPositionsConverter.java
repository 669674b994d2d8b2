package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps a position of a composite list to the child adapter that holds it and the position inside
 * that adapter.
 */
public interface ListPositionsConverter {

    AdapterConvertPositionInfo<?> convertPosition(int position) throws IndexOutOfBoundsException;

    void registerObserver(RecyclerView.AdapterDataObserver observer);

    void unregisterObserver(RecyclerView.AdapterDataObserver observer);

    void release();
}
