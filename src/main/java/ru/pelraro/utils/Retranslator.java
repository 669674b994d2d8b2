package ru.pelraro.utils;

/**
 * Gives Contact the other form of each word it keeps for the address book's search.
 */
public class Retranslator {

    private static final Retranslator INSTANCE = new Retranslator();

    // The one instance, on which Contact calls a(text).
    public static Retranslator a() {
        return INSTANCE;
    }

    // The word's other form for the search words; nothing in the use tells which form, so the
    // word unchanged.
    public String a(String text) {
        return text;
    }
}
