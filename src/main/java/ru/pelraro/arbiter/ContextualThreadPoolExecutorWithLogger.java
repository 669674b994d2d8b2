/*
 * Extends ThreadPoolExecutor in two ways. Each new thread comes from a NamedThreadFactory and
 * first sets the given Android priority, then runs its work. afterExecute logs any task that ended
 * by throwing, tagged with the pool's name.
 */
package ru.pelraro.arbiter;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A thread pool of the app: its threads are named after the pool ("name-1", ...) and run at the
 * given Android thread priority; a task that throws is logged.
 */
@LogConfig(logLevel = Level.D, logTag = "ContextualThreadPoolExecutor")
public class ContextualThreadPoolExecutorWithLogger extends ThreadPoolExecutor {

    private static final Log LOG = Log.getLog(ContextualThreadPoolExecutorWithLogger.class);

    private final String mName;

    public ContextualThreadPoolExecutorWithLogger(Context context, int coreThreads, int maxThreads, int priority, long keepAlive,
                                                  TimeUnit unit, BlockingQueue<Runnable> queue, String name) {
        super(coreThreads, maxThreads, keepAlive, unit, queue, threadFactory(name, priority));
        mName = name;
    }

    private static ThreadFactory threadFactory(String name, final int priority) {
        final NamedThreadFactory named = new NamedThreadFactory(name);
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                return named.newThread(new Runnable() {
                    @Override
                    public void run() {
                        // Process.setThreadPriority acts on the calling thread, so it has to run
                        // inside the new thread and not in newThread, which runs on the thread
                        // that starts the worker.
                        Process.setThreadPriority(priority);
                        runnable.run();
                    }
                });
            }
        };
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // throwable is non-null only when the task itself threw; tasks given through submit() keep
        // their exception in the returned Future, so they arrive here with null and are not
        // logged.
        if (throwable != null) {
            LOG.e("Task failed on " + mName, throwable);
        }
    }
}
