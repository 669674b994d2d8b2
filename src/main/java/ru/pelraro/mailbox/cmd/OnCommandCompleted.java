package ru.pelraro.mailbox.cmd;

/**
 * Told when a command that the data layer ran has completed.
 */
public interface OnCommandCompleted {
    void onCommandComplete(Command command);
}
