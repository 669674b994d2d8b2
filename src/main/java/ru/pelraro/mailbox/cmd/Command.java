package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A unit of work with parameters P and a result R. execute(selector) runs it on the executor that
 * its selectCodeExecutor picks from the selector and gives its future; the future's observers are
 * told when it is done (with its result), failed (with the exception) or cancelled.
 */
@LogConfig(logLevel = Level.D, logTag = "Command")
public abstract class Command<P, R> implements Cancelable {

    private static final Log LOG = Log.getLog(Command.class);

    private final P mParams;
    private volatile R mResult;
    private volatile boolean mCancelled;
    private volatile boolean mDone;
    private volatile ObservableFutureImpl<R> mFuture;
    private volatile Priority mPriority = Priority.MEDIUM;
    private final CopyOnWriteArrayList<CommandListener> mListeners = new CopyOnWriteArrayList<>();

    public Command(P params) {
        mParams = params;
    }

    public P getParams() {
        return mParams;
    }

    public R getResult() {
        return mResult;
    }

    public void setResult(R result) {
        mResult = result;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * True once onExecute has returned.
     */
    public boolean isAlreadyDone() {
        return mDone;
    }

    /**
     * Marks the command cancelled: a command not started yet will not run, and its future ends
     * as cancelled. A running command sees isCancelled() and may stop early.
     */
    @Override
    public void cancel() {
        if (mCancelled) {
            return;
        }
        mCancelled = true;
        onCancelled();
        ObservableFutureImpl<R> future = mFuture;
        if (future != null && !mDone) {
            future.onCancelled(new CancelledException());
        }
    }

    /**
     * Called once when the command is cancelled.
     */
    protected void onCancelled() {
    }

    protected abstract R onExecute(ExecutorSelector selector);

    /**
     * Called on the command's thread once it has run and its result is set, before its listeners
     * and observers are told.
     */
    protected void onDone() {
    }

    protected abstract CommandExecutor selectCodeExecutor(ExecutorSelector selector);

    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.Unique();
    }

    /**
     * Runs the command on the executor it picks from the selector.
     */
    public ObservableFuture<R> execute(ExecutorSelector selector) {
        CommandExecutor executor = selectCodeExecutor(selector);
        if (executor == null) {
            executor = selector.getDefaultExecutor();
        }
        return executor.execute(this, selector);
    }

    /**
     * Runs the command as execute(selector) does, at the given priority (getPriority).
     */
    public ObservableFuture<R> execute(ExecutorSelector selector, Priority priority) {
        mPriority = priority;
        return execute(selector);
    }

    /**
     * The priority the command was last run at; MEDIUM when none was given.
     */
    public Priority getPriority() {
        return mPriority;
    }

    /**
     * Runs another command with the selector and waits for its result: a cancelled command gives
     * null; an interrupted wait cancels this command and gives null; a failed command fails this
     * one with its error.
     */
    protected <T> T awaitCommand(Command<?, T> command, ExecutorSelector selector) {
        try {
            return command.execute(selector).getOrThrow();
        } catch (CancelledException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancel();
            return null;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    public void addListener(CommandListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CommandListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Runs the command on the calling thread and completes the future with how it ended. The
     * executors call this; a command already cancelled does not run.
     */
    void runOn(ExecutorSelector selector, ObservableFutureImpl<R> future) {
        mFuture = future;
        future.setCancelHook(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        });
        if (mCancelled) {
            future.onCancelled(new CancelledException());
            return;
        }
        for (CommandListener listener : mListeners) {
            listener.onCommandStarted(this);
        }
        try {
            R result = onExecute(selector);
            setResult(result);
            mDone = true;
            onDone();
            for (CommandListener listener : mListeners) {
                listener.onCommandFinished(this);
            }
            if (mCancelled) {
                future.onCancelled(new CancelledException());
            } else {
                future.onDone(result);
            }
        } catch (RuntimeException | Error e) {
            LOG.e("Command " + getClass().getSimpleName() + " failed", e);
            mDone = true;
            for (CommandListener listener : mListeners) {
                listener.onCommandFinished(this);
            }
            future.onError(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{params=" + mParams + ", cancelled=" + mCancelled + "}";
    }

    /**
     * Told when a run of the command starts and when it ends (whichever way).
     */
    public interface CommandListener {
        void onCommandStarted(Command<?, ?> command);

        void onCommandFinished(Command<?, ?> command);
    }
}
