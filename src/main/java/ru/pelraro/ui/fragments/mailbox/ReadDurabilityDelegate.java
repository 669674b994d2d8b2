package ru.pelraro.ui.fragments.mailbox;

import android.os.SystemClock;

/**
 * Times how long a mail is read. The time counts from the later of start() and the moment the
 * mail's content is laid out, until stop().
 */
public class ReadDurabilityDelegate {

    private boolean started;
    private boolean contentLaidOut;
    private long startTime = -1;

    public void start() {
        started = true;
        startTime = contentLaidOut ? SystemClock.elapsedRealtime() : -1;
    }

    public void onContentLaidOut() {
        contentLaidOut = true;
        if (started && startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns the read time in milliseconds, 0 when the content was never laid out.
     */
    public long stop() {
        started = false;
        long duration = startTime < 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        return duration;
    }
}
