package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import ru.pelraro.mailbox.cmd.AlreadyCancelledObservableFuture;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandRunner;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFutureImpl;
import ru.pelraro.mailbox.cmd.ReusePolicy;

/**
 * A CommandExecutor over one thread pool of the arbiter. It keeps the commands it holds (queued or
 * running) until they end, so that they can be cancelled together and an equal pending command can
 * be reused when the new one's ReusePolicy allows.
 */
class ExecutorServiceCommandExecutor implements CommandExecutor {

    private final String mName;
    private final ExecutorService mExecutorService;
    private final Map<Command<?, ?>, ObservableFutureImpl<?>> mPending = new LinkedHashMap<>();

    /**
     * The command the current thread runs, null on other threads.
     */
    private static final ThreadLocal<Command<?, ?>> RUNNING = new ThreadLocal<>();

    ExecutorServiceCommandExecutor(String name, ExecutorService executorService) {
        mName = name;
        mExecutorService = executorService;
    }

    String getName() {
        return mName;
    }

    ExecutorService getExecutorService() {
        return mExecutorService;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> ObservableFuture<R> execute(final Command<?, R> command, final ExecutorSelector selector) {
        final ObservableFutureImpl<R> future;
        synchronized (mPending) {
            ReusePolicy policy = CommandRunner.reusePolicyOf(command);
            for (Map.Entry<Command<?, ?>, ObservableFutureImpl<?>> entry : mPending.entrySet()) {
                if (policy.canReuse(entry.getKey())) {
                    return (ObservableFuture<R>) entry.getValue();
                }
            }
            future = new ObservableFutureImpl<>();
            mPending.put(command, future);
        }
        try {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    RUNNING.set(command);
                    try {
                        CommandRunner.run(command, selector, future);
                    } finally {
                        RUNNING.remove();
                        synchronized (mPending) {
                            mPending.remove(command);
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            synchronized (mPending) {
                mPending.remove(command);
            }
            return new AlreadyCancelledObservableFuture<>("Executor " + mName + " is stopped");
        }
        return future;
    }

    /**
     * Cancels every command this executor holds, but the one that asks (it ends on its own).
     */
    void cancelAll() {
        List<Command<?, ?>> commands;
        synchronized (mPending) {
            commands = new ArrayList<>(mPending.keySet());
        }
        for (Command<?, ?> command : commands) {
            if (command != RUNNING.get()) {
                command.cancel();
            }
        }
    }

    /**
     * Whether the current thread runs one of this executor's commands.
     */
    boolean runsCaller() {
        synchronized (mPending) {
            return RUNNING.get() != null && mPending.containsKey(RUNNING.get());
        }
    }

    int pendingCount() {
        synchronized (mPending) {
            return mPending.size();
        }
    }
}
