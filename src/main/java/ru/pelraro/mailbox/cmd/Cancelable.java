package ru.pelraro.mailbox.cmd;

/**
 * Work that can be cancelled: a command, or the future of one.
 */
public interface Cancelable {
    void cancel();
}
