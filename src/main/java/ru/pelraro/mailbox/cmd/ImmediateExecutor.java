package ru.pelraro.mailbox.cmd;

/**
 * Runs a command on the calling thread: the returned future is already done.
 */
public class ImmediateExecutor implements CommandExecutor {

    @Override
    public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
        ObservableFutureImpl<R> future = new ObservableFutureImpl<>();
        command.runOn(selector, future);
        return future;
    }
}
