/*
 * Builds each pool as a LoggingThreadPoolExecutor whose threads come from a NamedThreadFactory.
 * createExecutorService checks names in order: NETWORK, then the single-thread names, then
 * COMMAND_GROUP. Any other name, DEFAULT included, gets a two-thread pool. The context and
 * analytics given to the constructor are held for their getters.
 */
package ru.pelraro.arbiter;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's thread pools, one per executor name of the RequestArbiter: a few threads for the
 * network, one for the database (writes stay in order), one for IMAP, small pools for files,
 * caches, IPC and computation, and an unbounded one for command groups (which wait on the others).
 * Threads run at background priority; a task that throws is logged.
 */
@LogConfig(logLevel = Level.D, logTag = "MailExecutorServiceFactory")
public class MailExecutorServiceFactory implements ExecutorServiceFactory {

    private static final Log LOG = Log.getLog(MailExecutorServiceFactory.class);

    /**
     * IMAP is defined here rather than in ExecutorSelector; it is handled like the database and
     * gets one thread.
     */
    static final String IMAP = "IMAP";

    private final Context mContext;
    private final MailAppAnalytics mAnalytics;

    public MailExecutorServiceFactory(Context context, MailAppAnalytics analytics) {
        mContext = context;
        mAnalytics = analytics;
    }

    public Context getContext() {
        return mContext;
    }

    public MailAppAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    public ExecutorService createExecutorService(String name) {
        if (ExecutorSelector.NETWORK.equals(name)) {
            // At most four threads; a fifth network task waits in the queue until one of them
            // finishes.
            return fixed(name, 4);
        }
        // SYNC also gets a single thread, so its tasks run one at a time in the order they were
        // submitted.
        if (ExecutorSelector.DATABASE.equals(name) || IMAP.equals(name) || ExecutorSelector.SYNC.equals(name)) {
            return fixed(name, 1);
        }
        if (ExecutorSelector.COMMAND_GROUP.equals(name)) {
            // With no core threads and a SynchronousQueue, each task goes at once to an idle
            // thread or a new one and never waits in a queue; idle threads end after 30 seconds.
            return new LoggingThreadPoolExecutor(0, Integer.MAX_VALUE, 30, new java.util.concurrent.SynchronousQueue<Runnable>(),
                    factory(name));
        }
        return fixed(name, 2);
    }

    private ExecutorService fixed(String name, int threads) {
        LoggingThreadPoolExecutor executor = new LoggingThreadPoolExecutor(threads, threads, 30,
                new LinkedBlockingQueue<Runnable>(), factory(name));
        // Lets core threads also end after 30 idle seconds, so an idle pool holds no threads.
        // Because the queue is unbounded, the pool never grows past threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static ThreadFactory factory(final String name) {
        final NamedThreadFactory named = new NamedThreadFactory(name);
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                return named.newThread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        runnable.run();
                    }
                });
            }
        };
    }

    private static final class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
        LoggingThreadPoolExecutor(int core, int max, long keepAliveSeconds, java.util.concurrent.BlockingQueue<Runnable> queue,
                                  ThreadFactory threadFactory) {
            super(core, max, keepAliveSeconds, TimeUnit.SECONDS, queue, threadFactory);
        }

        @Override
        protected void afterExecute(Runnable runnable, Throwable throwable) {
            super.afterExecute(runnable, throwable);
            if (throwable != null) {
                // This executor keeps no pool name, so the thread name, such as IMAP-1, shows
                // which pool the failed task ran on.
                LOG.e("Task failed on " + Thread.currentThread().getName(), throwable);
            }
        }
    }
}
