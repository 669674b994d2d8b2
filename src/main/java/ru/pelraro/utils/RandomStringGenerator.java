/*
 * Builds strings of the requested length, each character picked on its own from 62 letters and
 * digits by one shared SecureRandom.
 */
package ru.pelraro.utils;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits (request ids, nonces).
 */
public final class RandomStringGenerator {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringGenerator() {
    }

    /**
     * Length 0 gives an empty string; a negative length throws from the StringBuilder constructor.
     */
    public static String generate(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }
}
