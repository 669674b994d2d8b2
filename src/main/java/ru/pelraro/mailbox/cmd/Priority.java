package ru.pelraro.mailbox.cmd;

/**
 * How urgent a command is for its executor: a background sync runs LOW, one the user waits for
 * MEDIUM.
 */
public enum Priority {
    LOW,
    MEDIUM
}
