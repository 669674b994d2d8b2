package ru.pelraro.mailbox.cmd;

/**
 * For executors outside this package: runs a command on the calling thread into a future.
 */
public final class CommandRunner {

    private CommandRunner() {
    }

    public static <R> void run(Command<?, R> command, ExecutorSelector selector, ObservableFutureImpl<R> future) {
        command.runOn(selector, future);
    }

    public static ReusePolicy reusePolicyOf(Command<?, ?> command) {
        return command.getReusePolicy();
    }
}
