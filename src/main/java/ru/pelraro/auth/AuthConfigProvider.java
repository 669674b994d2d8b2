package ru.pelraro.auth;

/**
 * What the app's configuration allows the sign-in to do.
 */
public interface AuthConfigProvider {
    String getProviderName();

    boolean isAvailable();

    boolean isLoginAllowed();

    boolean isSocialLoginAllowed();
}
