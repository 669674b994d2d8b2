/*
 * Posts delayed tasks to a Handler and returns a token that removes them again. The no-argument
 * Handler binds to the constructing thread's Looper, so the scheduler must be created on a thread
 * that has one.
 */
package ru.pelraro.util;

import android.os.Handler;
import android.os.SystemClock;

public class UiTaskScheduler {

    private final Handler handler;

    public UiTaskScheduler() {
        this.handler = new Handler();
    }

    public CancellationToken schedule(long delay, Runnable task) {
        CancellationToken token = new CancellationToken(handler);
        // The token object doubles as the Handler token, so cancel can remove exactly this task;
        // the deadline uses uptime, which does not advance during deep sleep.
        handler.postAtTime(task, token, SystemClock.uptimeMillis() + delay);
        return token;
    }

    public static class CancellationToken {

        private final Handler handler;

        private boolean cancelled;

        CancellationToken(Handler handler) {
            this.handler = handler;
        }

        public void cancel() {
            cancelled = true;
            handler.removeCallbacksAndMessages(this);
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
