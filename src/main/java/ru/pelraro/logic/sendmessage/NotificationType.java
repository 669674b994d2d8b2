package ru.pelraro.logic.sendmessage;

/**
 * The state of a message being sent, as its progress notification and snackbar show it.
 */
public enum NotificationType {
    WAITING,
    SENDING,
    SENT,
    ERROR,
    SKIPPABLE_ERROR,
    OUTDATED,
    LOGOUT
}
