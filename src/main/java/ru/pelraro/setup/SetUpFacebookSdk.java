/*
 * Gives the Facebook SDK its own thread pool, then initializes Audience Network with the
 * application. Every task is wrapped so a Throwable from SDK work is logged instead of thrown, and
 * tasks rejected by a full pool are logged and dropped.
 */
package ru.pelraro.setup;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

public class SetUpFacebookSdk implements SetUp {

	private static final Log logger = Log.getLog(SetUpFacebookSdk.class);

	@Override
	public void setUp(MailApplication application) {
		// The executor is installed before initialization, so it is already in place for any SDK
		// work submitted afterwards.
		FacebookSdk.setExecutor(createExecutor());
		AudienceNetworkAds.initialize(application);
	}

	private Executor createExecutor() {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);
		RejectedExecutionHandler rejectedExecutionHandler = new NonThrowUncheckedRejectedExecutionHandler();
		// Threads beyond the core count idle out after one second. With 4 CPUs the core size is 5
		// and the maximum is 9. Extra threads start only once the 128-slot queue is full, so 9
		// running plus 128 queued tasks fit before the rejection handler runs.
		return new NonThrowUncheckedExecutor(cpuCount + 1, cpuCount * 2 + 1, 1, TimeUnit.SECONDS,
				queue, rejectedExecutionHandler);
	}

	private static class NonThrowUncheckedRejectedExecutionHandler implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
			// Replaces the default policy, which would throw RejectedExecutionException. The
			// rejected task is simply lost.
			logger.w("FacebookAnalytics Executor rejectedExecution");
		}
	}

	private static final class RunnableWrapper implements Runnable {

		private final Runnable mWrapped;

		private RunnableWrapper(Runnable wrapped) {
			mWrapped = wrapped;
		}

		@Override
		public void run() {
			try {
				mWrapped.run();
			} catch (Throwable throwable) {
				logger.d("FB throw unchecked exception : ", throwable);
			}
		}
	}

	private static class NonThrowUncheckedExecutor extends ThreadPoolExecutor {

		public NonThrowUncheckedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
		}

		@Override
		public void execute(Runnable command) {
			try {
				super.execute(new RunnableWrapper(command));
			} catch (RuntimeException e) {
				logger.d("FB throw unchecked exception : ", e);
			}
		}
	}
}
