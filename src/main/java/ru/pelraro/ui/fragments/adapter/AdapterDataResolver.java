package ru.pelraro.ui.fragments.adapter;

/**
 * Tells a layout manager or snapper about the data behind a list's adapter.
 */
public interface AdapterDataResolver<T> {

    int getItemCount();

    /**
     * The actual count of the data (the cycle the list's positions repeat in, which the zooming
     * layout manager divides by): by default the adapter's count.
     */
    default int getCount() {
        return getItemCount();
    }
}
