package ru.pelraro.arbiter;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;

/**
 * The IMAP pool: its threads run at background priority; it is handed the app's
 * analytics (ContextualPriorityExecutors) and reports nothing of its own.
 */
public class ContextualImapThreadPoolExecutorWithLogger extends ContextualThreadPoolExecutorWithLogger {

    public ContextualImapThreadPoolExecutorWithLogger(Context context, int coreThreads, int maxThreads, long keepAlive,
                                                    TimeUnit unit, BlockingQueue<Runnable> queue, String name,
                                                    MailAppAnalytics analytics) {
        super(context, coreThreads, maxThreads, Process.THREAD_PRIORITY_BACKGROUND, keepAlive, unit, queue, name);
    }
}
