/*
 * Two string helpers: an emptiness check that accepts null, and a comma join.
 */
package ru.pelraro.utils.streams;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Small string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for a zero-length text, but not for blank text: " " is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * ["a", "b"] gives "a, b", and an empty collection gives "".
     */
    public static String joinWithCommas(Collection<String> items) {
        return TextUtils.join(", ", items);
    }
}
