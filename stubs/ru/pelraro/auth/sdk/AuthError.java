package ru.pelraro.auth.sdk;

/**
 * Stand-in for the sign-in SDK's error (outside code, not served): the reason shown to the user.
 */
public class AuthError {

    private final String errorReason;

    public AuthError(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
