package ru.pelraro.ui.fragments.mailbox;

/**
 * How long one banner of the mails list has been on screen. The threshold is the share of the
 * banner, in percent, that must be visible for a frame to count (getShowPercent), and the share of
 * the one second on screen that the banner needs before it counts as shown: getValue() is the time
 * on screen so far in percent of that second, at most 100.
 */
public class BannerOnScreenInfo {

    private static final long FULL_SHOW_DURATION_MS = 1000L;
    private static final int DEFAULT_THRESHOLD = 100;

    private int threshold = DEFAULT_THRESHOLD;
    private long lastShowTime;
    private long showDuration;

    public BannerOnScreenInfo(long creationTime) {
        this.lastShowTime = creationTime;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getShowPercent() {
        return threshold;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void addShowDuration(long duration) {
        showDuration += duration;
    }

    public int getValue() {
        return (int) Math.min(100L, showDuration * 100L / FULL_SHOW_DURATION_MS);
    }
}
