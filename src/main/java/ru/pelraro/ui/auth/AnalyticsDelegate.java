package ru.pelraro.ui.auth;

/**
 * Reports a failed sign-in to analytics with its status code.
 */
public interface AnalyticsDelegate {

    void reportLoginError(int statusCode);

    /**
     * The server refused the login and password; nothing by default.
     */
    default void onInvalidCredentials() {
    }
}
