package ru.pelraro.utils;

/**
 * Called by Contact under a hidden member name; the name is kept as it stands.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    // The name is hidden; the body is neutral: the given fallback value unchanged.
    public static int a(String text, int fallback) {
        return fallback;
    }
}
