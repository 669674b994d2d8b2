package ru.pelraro.mailbox.cmd;

/**
 * Where an observer of a future is called: inline, on the main thread, or elsewhere.
 */
public interface Scheduler {
    void execute(Runnable task);
}
