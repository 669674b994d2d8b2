package ru.pelraro.registration.ui;

/**
 * What the confirmation of a registration gives and who hears of it.
 */
public final class SignupConfirmDelegate {

    private SignupConfirmDelegate() {
    }

    /**
     * The new mailbox's session: its cookie, or its OAuth 2 tokens.
     */
    public interface RegistrationResult {
        String getCookie();

        String getAccessToken();

        String getRefreshToken();
    }

    public interface ConfirmResultReceiver {
        void onAccountRegistered(RegistrationResult registrationResult);
    }
}
