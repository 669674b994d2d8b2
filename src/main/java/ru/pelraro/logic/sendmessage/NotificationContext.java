package ru.pelraro.logic.sendmessage;

/**
 * What a send progress notification tells of the message: whether it is a draft, and why sending
 * failed, if it did.
 */
public class NotificationContext {

    private final boolean draft;
    private final boolean authError;
    private final boolean invalidRecipient;
    private final String errorMessage;

    public NotificationContext(boolean draft, boolean authError, boolean invalidRecipient, String errorMessage) {
        this.draft = draft;
        this.authError = authError;
        this.invalidRecipient = invalidRecipient;
        this.errorMessage = errorMessage;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isAuthError() {
        return authError;
    }

    public boolean isInvalidRecipient() {
        return invalidRecipient;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
