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

        /**
         * The server refused the registration, with its errors (or none known).
         */
        void onRegistrationFail(java.util.List<ErrorValue> errorValues);

        /**
         * The registration failed for a reason the server did not name; the text's resource.
         */
        void onRegistrationFail(int errorMessageUnknownError);
    }
}
