package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs the app's commands: the ExecutorSelector found through Locator. Each executor name gets its
 * own thread pool from the factory (made on first use); a command runs on the one its
 * selectCodeExecutor names. stop() cancels everything and waits for running commands to end, and
 * resume() lets commands run again.
 */
@LogConfig(logLevel = Level.D, logTag = "RequestArbiter")
public class RequestArbiter implements ExecutorSelector {

    public static final String DEFAULT = "DEFAULT";

    private static final Log LOG = Log.getLog(RequestArbiter.class);

    private final ExecutorServiceFactory mFactory;
    private final Map<String, ExecutorServiceCommandExecutor> mExecutors = new ConcurrentHashMap<>();
    private volatile boolean mStopped;

    public RequestArbiter(ExecutorServiceFactory factory) {
        mFactory = factory;
    }

    @Override
    public CommandExecutor getExecutor(String name) {
        final String key = name == null ? DEFAULT : name;
        ExecutorServiceCommandExecutor executor = mExecutors.get(key);
        if (executor == null) {
            synchronized (mExecutors) {
                executor = mExecutors.get(key);
                if (executor == null) {
                    executor = new ExecutorServiceCommandExecutor(key, mFactory.createExecutorService(key));
                    mExecutors.put(key, executor);
                }
            }
        }
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return getExecutor(DEFAULT);
    }

    /**
     * Cancels every command queued or running in any executor.
     */
    public void cancelAll() {
        for (ExecutorServiceCommandExecutor executor : mExecutors.values()) {
            executor.cancelAll();
        }
    }

    /**
     * Cancels all commands (but the calling one), shuts the pools down and waits up to the timeout
     * for running commands to end (not for the pool that runs the caller: it ends after this
     * returns). False when some did not end in time. Commands executed after this are cancelled
     * at once, until resume().
     */
    public boolean stop(long timeout, TimeUnit unit) {
        mStopped = true;
        List<ExecutorServiceCommandExecutor> executors;
        synchronized (mExecutors) {
            executors = new ArrayList<>(mExecutors.values());
            mExecutors.clear();
        }
        for (ExecutorServiceCommandExecutor executor : executors) {
            executor.cancelAll();
            executor.getExecutorService().shutdown();
        }
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        boolean allStopped = true;
        for (ExecutorServiceCommandExecutor executor : executors) {
            if (executor.runsCaller()) {
                continue;
            }
            long left = Math.max(0, deadline - System.nanoTime());
            try {
                if (!executor.getExecutorService().awaitTermination(left, TimeUnit.NANOSECONDS)) {
                    LOG.w("Executor " + executor.getName() + " did not stop in time");
                    allStopped = false;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                allStopped = false;
            }
        }
        return allStopped;
    }

    /**
     * Lets commands run again after stop(): new pools are made on demand.
     */
    public void resume() {
        mStopped = false;
    }

    /**
     * The sign-in screen is up: its requests must run, even after a stop() at sign-out.
     */
    public void onAuthScreenShown() {
        resume();
    }

    public boolean isStopped() {
        return mStopped;
    }
}
