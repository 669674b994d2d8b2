/*
 * Fixes the priority of a ContextualThreadPoolExecutorWithLogger at background and passes every
 * other setting through unchanged, so threads still take the pool's name and failed tasks are
 * still logged.
 */
package ru.pelraro.arbiter;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The database pool: its threads run at background priority.
 */
public class ContextualDbThreadPoolExecutorWithLogger extends ContextualThreadPoolExecutorWithLogger {

    public ContextualDbThreadPoolExecutorWithLogger(Context context, int coreThreads, int maxThreads, long keepAlive,
                                                    TimeUnit unit, BlockingQueue<Runnable> queue, String name) {
        super(context, coreThreads, maxThreads, Process.THREAD_PRIORITY_BACKGROUND, keepAlive, unit, queue, name);
    }
}
