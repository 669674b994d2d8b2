/*
 * Occupies the "SYNC" executor by blocking until release or cancellation counts down a one-shot
 * latch, or until 95 seconds pass, whichever comes first. An interrupt is logged and also ends the
 * wait; in every case the task completes with a null result.
 */
package ru.pelraro.logic.cmd;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncLockTask")
public class SyncLockTask extends Command<Void, Void> {

	private static final Log log = Log.getLog(SyncLockTask.class);
	private final CountDownLatch latch = new CountDownLatch(1);

	public SyncLockTask() {
		super(null);
	}

	public void release() {
		latch.countDown();
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}

	@Override
	protected Void onExecute(ExecutorSelector executorSelector) {
		return awaitRelease(executorSelector);
	}

	protected Void awaitRelease(ExecutorSelector executorSelector) {
		try {
			// The boolean from await is ignored, so a timeout, a release, a cancel and an
			// interrupt all finish the task the same way.
			latch.await(95, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			log.d("SyncLockTask has been interrupted");
		}
		log.d("SyncLockTask completed");
		return null;
	}

	@Override
	protected void onCancelled() {
		log.d("SyncLockTask canceled");
		// Counting down here wakes the waiting onExecute, so cancelling does not hold the executor
		// for the full timeout.
		latch.countDown();
	}
}
