package ru.pelraro.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers over collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list with the elements of first, then those of second, in their order; a null
     * collection counts as empty.
     */
    public static <T> List<T> merge(Collection<? extends T> first, Collection<? extends T> second) {
        List<T> merged = new ArrayList<>();
        if (first != null) {
            merged.addAll(first);
        }
        if (second != null) {
            merged.addAll(second);
        }
        return merged;
    }
}
