/*
 * Maps a non-negative duration or count to a range label and remembers whether any negative value
 * was seen, which it reports through abort().
 */
package ru.pelraro.util.analytics;

import java.math.BigDecimal;

import ru.pelraro.analytics.LogEvaluator;

public class ValueEvaluator implements LogEvaluator {

    private double bucketSize;
    private boolean hasNegative;
    private BigDecimal scale;

    @Override
    public String evaluate(Object compued) {
        long time = (Long)compued;
        return formatRange(time);
    }

    /**
     * Negative input yields an empty label and sets hasNegative for good. E.g. with bucketSize 10
     * and scale 1, 25 gives index 2 and "2 - 3"; index 99 or more gives ">= " followed by 99 times
     * scale.
     */
    public String formatRange(Long time) {
        if (time < 0) {
            hasNegative = true;
            return "";
        }
        int index = bucketIndex(time);
        String result;
        if (index >= 99) {
            result = ">= " + formatBound(99L);
        } else {
            result = formatBound(index) + " - " + formatBound(++index);
        }
        return result;
    }

    private int bucketIndex(long time) {
        return (int) (time / bucketSize / scale.doubleValue());
    }

    private String formatBound(long index) {
        final BigDecimal result = new BigDecimal(index).multiply(scale).stripTrailingZeros();
        // A zero result is replaced with BigDecimal.ZERO so the lower bound prints as "0".
        return (result.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : result).toPlainString();
    }

    @Override
    public boolean abort() {
        return hasNegative;
    }
}
