package ru.pelraro.mailbox.cmd;

/**
 * Runs commands: on a thread pool, on one thread, or inline. A command names the executor it wants
 * through its selectCodeExecutor.
 */
public interface CommandExecutor {
    <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector);
}
