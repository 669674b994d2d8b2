package ru.pelraro.auth;

/**
 * Where the login screen was asked to start.
 */
public interface LoginStateInfo {
    /**
     * The login form is shown at once instead of the service chooser.
     */
    boolean shouldMoveToRegParams();

    /**
     * The welcome screen is shown first, before the sign-in.
     */
    boolean shouldShowWelcome();
}
