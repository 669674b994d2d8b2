package ru.pelraro.utils;

/**
 * Reads the numbers in the texts that Contact keeps (its birthday's day, month and year).
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    /**
     * The number the text holds, or the fallback when it holds none.
     */
    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
