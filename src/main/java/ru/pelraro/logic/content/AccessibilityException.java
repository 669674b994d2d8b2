package ru.pelraro.logic.content;

/**
 * Thrown by an access check that refuses an action. The subclasses tell which check refused.
 */
public class AccessibilityException extends Exception {
    private static final long serialVersionUID = -2426532735387284418L;

    public AccessibilityException() {
    }

    public AccessibilityException(String detailMessage) {
        super(detailMessage);
    }

    public AccessibilityException(Throwable throwable) {
        super(throwable);
    }

    public AccessibilityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
