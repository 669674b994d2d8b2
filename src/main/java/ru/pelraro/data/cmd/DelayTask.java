/*
 * Blocks a thread of the SYNC executor for about the requested number of milliseconds. onCancelled
 * counts down the single-use latch, which ends the wait early. Identity-based equals and hashCode
 * keep every instance distinct, even when two tasks have the same duration.
 */
package ru.pelraro.data.cmd;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DelayTask")
public class DelayTask extends Command<Long, Void> {

    private static final Log log = Log.getLog(DelayTask.class);
    /**
     * Released by onCancelled. Once it has been counted down, any later await returns at once.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    public DelayTask(Long durationMs) {
        super(durationMs);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("SYNC");
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SyncCacheController.class);
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        log.d("Delay task started");
        // Integer division truncates the duration: 5500 ms gives 5500 / 1000 = 5, plus 2, so the
        // wait lasts at most 7 seconds.
        try {
            // waits the delay in seconds plus a margin, or until cancelled
            latch.await(getParams() / 1000 + 2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt only ends the wait. The task still logs completion and returns null.
            log.d("Delay task unexpectedly interrupted");
        }
        log.d("Delay task completed");
        return null;
    }

    @Override
    public void onCancelled() {
        log.d("Delay task cancel");
        latch.countDown();
    }

    @Override
    public int hashCode() {
        // Matches the identity equals below, so no two instances hash or compare as equal.
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
