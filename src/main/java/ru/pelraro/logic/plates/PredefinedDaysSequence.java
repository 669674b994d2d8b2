/*
 * Tells whether a day number belongs to a show schedule and gives its position in it. The schedule
 * is a sorted list of start days, followed by days that repeat every step after the last start
 * day, with nothing past the end day. An empty start list becomes a single start day of 1.
 */
package ru.pelraro.logic.plates;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import ru.pelraro.data.cache.SortedUniqueList;
import ru.pelraro.logic.content.ShowDaysSequence;

public class PredefinedDaysSequence implements Serializable, ShowDaysSequence {

    private final SortedUniqueList<Integer> mStartDays = new SortedUniqueList<>();
    private final int mStep;
    private final int mEnd;

    public PredefinedDaysSequence(Collection<Integer> predefined, int step, int end) {
        if (predefined.isEmpty()) {
            // This guarantees at least one start day, which getIndexWithinSequence needs when it
            // reads the last one, and is why isEmpty returns false.
            mStartDays.add(1);
        } else {
            mStartDays.addAll(predefined);
        }
        mStep = step;
        mEnd = end;
    }

    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isDayWithinSequence(int day) {
        return getIndexWithinSequence(day) >= 0;
    }

    @Override
    public int getIndexWithinSequence(int index) {
        // Days below 0 or above mEnd are outside the sequence, even when listed as start days.
        if (index > mEnd || index < 0) {
            return -1;
        }

        // Binary search depends on mStartDays keeping ascending order. A hit returns the day's
        // position among the start days.
        int bsRes = Collections.binarySearch(mStartDays, index);
        if (bsRes >= 0) {
            return bsRes;
        }

        int lastIndex = mStartDays.size() - 1;
        int lastDay = mStartDays.get(lastIndex);
        int diff = index - lastDay;
        // Days between or before the start days give a diff of zero or less, or a remainder, and
        // are rejected. Because of the modulo, mStep must not be 0 once diff is positive.
        if (diff <= 0 || (diff % mStep != 0)) {
            return -1;
        }
        // With start days {1, 3, 7}, step 7 and end 30: day 21 gives diff 14 and index 2 + 2 = 4,
        // while day 5 gives -1.
        return lastIndex + diff / mStep;
    }

    @Override
    public String toString() {
        return "ShowDaysSequence{" +
                "mStartDays=" + mStartDays +
                ", mStep=" + mStep +
                ", mEnd=" + mEnd +
                '}';
    }
}
