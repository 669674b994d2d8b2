/*
 * Factory for thread pools that each get their own UpdatablePriorityBlockingQueue wrapped in
 * PriorityQueueWrapper, so waiting tasks leave in the queue's priority order, not submission
 * order. The database, network and IMAP pools use equal core and max sizes, which makes them
 * fixed-size. The IMAP pool has a single thread, so its tasks run one at a time.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.ContextualDbThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualImapThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualNetworkThreadPoolExecutorWithLogger;
import ru.pelraro.arbiter.ContextualThreadPoolExecutorWithLogger;
import ru.pelraro.utils.datastructures.UpdatablePriorityBlockingQueue;

public class ContextualPriorityExecutors {

	public static ThreadPoolExecutor newPriorityExecutor(Context context, int coreThreads, int maxThreads, int priority, String name) {
		// Each call builds a fresh queue, so two pools never share waiting tasks.
		UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
		// A zero keep-alive means threads above coreThreads end as soon as they find no work.
		return new ContextualThreadPoolExecutorWithLogger(context, coreThreads, maxThreads, priority, 0L, TimeUnit.MILLISECONDS,
				new PriorityQueueWrapper(queue), name);
	}

	public static ThreadPoolExecutor newDatabaseExecutor(Context context, int threads) {
		UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
		return new ContextualDbThreadPoolExecutorWithLogger(context, threads, threads, 0L, TimeUnit.MILLISECONDS,
				new PriorityQueueWrapper(queue), "Database");
	}

	public static ThreadPoolExecutor newNetworkExecutor(Context context, int threads, MailAppAnalytics analytics) {
		UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
		return new ContextualNetworkThreadPoolExecutorWithLogger(context, threads, threads, 0L, TimeUnit.MILLISECONDS,
				new PriorityQueueWrapper(queue), "Request", analytics);
	}

	public static ThreadPoolExecutor newImapExecutor(Context context, MailAppAnalytics analytics) {
		UpdatablePriorityBlockingQueue queue = new UpdatablePriorityBlockingQueue<>();
		return new ContextualImapThreadPoolExecutorWithLogger(context, 1, 1, 0L, TimeUnit.MILLISECONDS,
				new PriorityQueueWrapper(queue), "Imap", analytics);
	}
}
