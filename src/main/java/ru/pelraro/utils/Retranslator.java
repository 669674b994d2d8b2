package ru.pelraro.utils;

/**
 * Gives Contact the other form of each word it keeps for the address book's search.
 */
public class Retranslator {

    private static final Retranslator INSTANCE = new Retranslator();

    public static Retranslator getInstance() {
        return INSTANCE;
    }

    // The word's other form for the search words; nothing in the use tells which form, so the
    // word unchanged.
    public String retranslate(String text) {
        return text;
    }
}
