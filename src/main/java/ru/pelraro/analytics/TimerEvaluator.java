package ru.pelraro.analytics;

/**
 * Puts a count or duration into a bucket of the given size: with "50", 120 gives "100 - 150".
 * A negative value gives an empty text and aborts the event.
 */
public class TimerEvaluator implements LogEvaluator<Long> {

    private static final int LAST_BUCKET = 99;

    private final long bucketSize;
    private boolean negative;

    public TimerEvaluator(String bucketSize) {
        this.bucketSize = Long.parseLong(bucketSize);
    }

    @Override
    public String evaluate(Long value) {
        if (value < 0) {
            negative = true;
            return "";
        }
        long index = value / bucketSize;
        if (index >= LAST_BUCKET) {
            return ">= " + LAST_BUCKET * bucketSize;
        }
        return index * bucketSize + " - " + (index + 1) * bucketSize;
    }

    @Override
    public boolean abort() {
        return negative;
    }
}
