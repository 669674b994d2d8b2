package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import java.util.Arrays;

/**
 * The entries one toolbar operation can show: the default one and, for operations that switch
 * (edit and its exit), the alternative. With a single entry both are that entry.
 */
public class ContentEntryHolder<T> {

    private final T[] entries;

    private ContentEntryHolder(T[] entries) {
        this.entries = entries;
    }

    public static <T> ContentEntryHolder<T> of(T[] entries) {
        if (entries.length == 0) {
            throw new IllegalArgumentException("An operation needs at least one entry");
        }
        return new ContentEntryHolder<>(entries);
    }

    /**
     * A holder of its own over the same entries, for one toolbar build.
     */
    public ContentEntryHolder<T> copy() {
        return new ContentEntryHolder<>(Arrays.copyOf(entries, entries.length));
    }

    public T getDefault() {
        return entries[0];
    }

    public T getAlternative() {
        return entries.length > 1 ? entries[1] : entries[0];
    }
}
