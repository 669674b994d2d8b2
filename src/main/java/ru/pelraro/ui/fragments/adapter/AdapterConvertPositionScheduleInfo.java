/*
 * Adds a schedule time to the position info. When both sides carry one, ordering puts time 0 first
 * and larger times before smaller ones. It falls back to id order on equal times, or when the
 * other side is a plain info.
 */
package ru.pelraro.ui.fragments.adapter;

public class AdapterConvertPositionScheduleInfo<T extends Comparable<T>> extends AdapterConvertPositionInfo {

    private final Long scheduleTime;

    @Override
    public int compareTo(Object o) {
        return compareIds((AdapterConvertPositionInfo) o);
    }

    public AdapterConvertPositionScheduleInfo(int mRelativePosition, int mAdapterIndex, T itemId, Long scheduleTime) {
        super(mRelativePosition, mAdapterIndex, itemId);
        this.scheduleTime = scheduleTime;
    }

    @Override
    public int compareIds(AdapterConvertPositionInfo o) {
        if (!(o instanceof AdapterConvertPositionScheduleInfo)) {
            return super.compareIds(o);
        }

        AdapterConvertPositionScheduleInfo scheduleInfo = (AdapterConvertPositionScheduleInfo) o;
        // Unboxing here needs a non-null scheduleTime on both sides. Example: times 9 and 5 give
        // -1 for the item with 9, so it sorts before the item with 5.
        long time = scheduleTime;
        long otherTime = scheduleInfo.scheduleTime;
        // unscheduled items (0) go first, then later times before earlier ones
        if (time == otherTime) {
            return super.compareIds(o);
        } else if (time == 0) {
            return -1;
        } else if (otherTime == 0) {
            return 1;
        } else {
            return time < otherTime ? 1 : -1;
        }
    }
}
