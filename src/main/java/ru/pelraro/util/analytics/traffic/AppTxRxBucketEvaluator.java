package ru.pelraro.util.analytics.traffic;

import ru.pelraro.analytics.LogEvaluator;

public class AppTxRxBucketEvaluator implements LogEvaluator {

    @Override
    public String evaluate(Object param) {
        // A non-Long argument fails the cast with ClassCastException; null passes through and
        // yields null.
        return toBucketLabel((Long) param);
    }

    @Override
    public boolean abort() {
        return false;
    }

    /**
     * Maps a byte count to a bucket label such as "10_20KB". The bucket step grows with the size:
     * 10KB below 100KB, 50KB below 1MB, 1MB below 10MB, 10MB below 100MB,
     * 100MB below 1GB and 1GB below 10GB.
     */
    public String toBucketLabel(Long bytes) {
        // Null and negative counts have no bucket and map to null.
        if (bytes == null || bytes < 0) {
            return null;
        } else if (bytes >= 10 * 1024 * 1024 * 1024L) {
            return "> 10GB";
        }
        // Example: 25 000 bytes is 24 KB with a step of 10, which gives "20_30KB".
        if (bytes < 1024 * 1024) {
            return formatRange(bytes / 1024, bucketStep(bytes)) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            // Example: 5 000 000 bytes is 4 MB with a step of 1, which gives "4_5MB".
            return formatRange(bytes / (1024 * 1024), bucketStep(bytes)) + "MB";
        }
        return formatRange(bytes / (1024 * 1024 * 1024), bucketStep(bytes)) + "GB";
    }

    private String formatRange(long value, long step) {
        // Round down to a multiple of the step: value 24 with step 10 gives bounds 20 and 30.
        long leftBound = value - (value % step);
        long rightBound = leftBound + step;
        return leftBound + "_" + rightBound;
    }

    private long bucketStep(long bytes) {
        if (bytes < 100 * 1024) {
            return 10; //10KB
        } else if (bytes < 1024 * 1024) {
            return 50; //50KB
        } else if (bytes < 10 * 1024 * 1024) {
            return 1; //1MB
        } else if (bytes < 100 * 1024 * 1024) {
            return 10; //10MB
        } else if (bytes < 1024 * 1024 * 1024) {
            return 100; //100MB
        } else if (bytes < 10 * 1024 * 1024 * 1024L) {
            return 1; //1GB
        }
        return -1;
    }
}
