package ru.pelraro.ui.fragments.adapter;

/**
 * Tells a layout manager or snapper about the data behind a list's adapter.
 */
public interface AdapterDataResolver<T> {

    int getItemCount();

    // The name is hidden in the code that calls it; the body is neutral.
    default int g() {
        return 0;
    }
}
