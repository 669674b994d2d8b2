package ru.pelraro.util.push;

/**
 * Keeps the push token, and the previous one after it expired (so the server can drop it).
 */
public interface TokenStorage {
    String loadToken();

    void saveToken(String token);

    void clearToken();

    String loadExpiredToken();

    /**
     * Keeps the current token as the expired one.
     */
    void saveExpiredToken();

    void clearExpiredToken();
}
