/*
 * Hashes the UTF-8 bytes of a string to a 32-character MD5 hex string. hash only forwards to
 * digest, and a null text gives null rather than throwing.
 */
package ru.pelraro.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 sums of strings, as lower-case hex.
 */
public final class MD5 {

    private MD5() {
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte splits into its high and low 4 bits, each written as one hex digit, so
                // 0x0A gives "0a" and leading zeros are kept.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
