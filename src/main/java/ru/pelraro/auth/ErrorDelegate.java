package ru.pelraro.auth;

/**
 * Shows and hides the error of a sign-in form.
 */
public interface ErrorDelegate {
    void hideError();

    void showError(String error);

    /**
     * Nothing by default.
     */
    default void update(String text) {
    }
}
