/*
 * Turns a byte count into a coarse megabyte range whose width grows with the size; evaluate casts
 * its argument to Long, and null or negative input yields null.
 */
package ru.pelraro.util.analytics.storage;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Maps a size in bytes to a megabyte range label such as "100_125".
 */
public class StorageEvaluator implements LogEvaluator {
    @Override
    public String evaluate(Object root) {
        return formatSize((Long) root);
    }

    public String formatSize(Long bytes) {
        if (bytes == null || bytes < 0) {
            return null;
        }

        String result = "";
        long fromMb = 1024 * 1024;
        long awkSize = 8;
        // Sizes of 8 GiB (8192 MiB) and above collapse into the single label "8+".
        if (bytes >= awkSize * 1024 * 1024 * 1024) {
            result = awkSize + "+";
        } else {
            long sz = bytes / fromMb;
            // Example: 3000 MiB gives step 2048, from 3000 - 952 = 2048 and to 4096, so the label
            // is "2048_4096"; 1000 MiB gives 1000 to 1025, clamped to "1000_1024".
            long range = getBucketStep(sz);
            long from = sz - sz % range;
            long to = from + range;
            if (to == 1025) {
                to = 1024;
            }
            result = from + "_" + to;
        }

        return result;
    }


    /**
     * Called only with sizes below 8192 MiB, since larger ones return "8+" earlier.
     */
    private long getBucketStep(long fromBucket) {
        if (fromBucket < 10) {
            return 1;
        } else if (fromBucket < 100) {
            return 5;
        } else if (fromBucket < 1024) {
            return 25;
        } else if (fromBucket < 2048) {
            return 1024;
        } else if (fromBucket < 4096) {
            return 2048;
        } else if (fromBucket < 8192) {
            return 4096;
        } else {
            return -1;
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
