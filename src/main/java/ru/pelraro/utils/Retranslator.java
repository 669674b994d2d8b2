package ru.pelraro.utils;

/**
 * Called by Contact under hidden member names; the names are kept as they stand.
 */
public class Retranslator {

    private static final Retranslator INSTANCE = new Retranslator();

    // The name is hidden; the body is neutral: the one instance.
    public static Retranslator a() {
        return INSTANCE;
    }

    // The name is hidden; the body is neutral: the argument unchanged.
    public String a(String text) {
        return text;
    }
}
