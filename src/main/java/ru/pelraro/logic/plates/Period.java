/*
 * Counters of events within time windows, kept in a PeriodStorage. BasePeriod holds a start and
 * end in memory, and the persisted counter lives under a key each subclass supplies. registerEvent
 * ignores events before the start, counts events up to the end, and past the end asks the subclass
 * to move the window and restarts the count at 1. getCount reports 0 once the current time has
 * passed the end. Session and ever periods never move their window. The version period starts a
 * new window when the app version number grows, and the date period steps through calendar-aligned
 * windows.
 */
package ru.pelraro.logic.plates;

import java.util.Calendar;

import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public interface Period {

    void registerEvent(long time);

    int getCount();

    PeriodStorage getStorage();

    abstract class BasePeriod implements Period {

        /**
         * The defaults cover every long value, so a subclass that never sets them counts every
         * event.
         */
        private long windowStart = Long.MIN_VALUE;
        private long windowEnd = Long.MAX_VALUE;
        PeriodStorage storage;
        final TimeProvider timeProvider;

        BasePeriod(PeriodStorage storage, TimeProvider timeProvider) {
            this.storage = storage;
            this.timeProvider = timeProvider;
        }

        public BasePeriod(PeriodStorage storage) {
            this(storage, new TimeUtils.Time());
        }

        @Override
        public PeriodStorage getStorage() {
            return storage;
        }

        @Override
        public final int getCount() {
            // Past the end this returns 0 without touching storage. The next registerEvent then
            // moves the window and writes the new count.
            return timeProvider.currentTimeMillis() > getWindowEnd() ? 0 : (int) storage.getLong(getCounterKey());
        }

        @Override
        public final void registerEvent(long time) {
            if (time < getWindowStart()) {
                // Events older than the window are dropped and do not change the count.
                return;
            } else if (time <= getWindowEnd()) {
                storage.putLong(getCounterKey(), storage.getLong(getCounterKey()) + 1);
            } else {
                // The window is moved using the provider's current time, not the event time passed
                // in.
                updateWindow(storage, timeProvider.currentTimeMillis());
                storage.putLong(getCounterKey(), 1);
            }
        }

        abstract void updateWindow(PeriodStorage storage, long eventTime);

        abstract String getCounterKey();

        protected void resetCounter() {
            storage.putLong(getCounterKey(), 0);
        }

        public long getWindowStart() {
            return windowStart;
        }

        public void setWindowStart(long windowStart) {
            this.windowStart = windowStart;
        }

        public long getWindowEnd() {
            return windowEnd;
        }

        public void setWindowEnd(long windowEnd) {
            this.windowEnd = windowEnd;
        }
    }

    /**
     * Counts under its own key with an unbounded window. Within this interface it differs from
     * EverPeriod only in the key it uses.
     */
    class SessionPeriod extends BasePeriod {

        public SessionPeriod(PeriodStorage storage) {
            super(storage);
        }

        @Override
        void updateWindow(PeriodStorage storage, long eventTime) {
        }

        @Override
        String getCounterKey() {
            return "_session_counter";
        }
    }

    class EverPeriod extends BasePeriod {

        public EverPeriod(PeriodStorage storage) {
            super(storage);
        }

        @Override
        void updateWindow(PeriodStorage storage, long eventTime) {
        }

        @Override
        String getCounterKey() {
            return "_ever_counter";
        }
    }

    /**
     * Counts events since the stored app version number last grew. The window start is persisted,
     * and the end stays unbounded.
     */
    class VersionPeriod extends BasePeriod {

        static class BuildConfigVersionFetcher implements VersionFetcher {

            @Override
            public int getVersion() {
                return 31794;
            }
        }

        private final VersionFetcher versionFetcher;

        public VersionPeriod(PeriodStorage storage) {
            this(storage, new BuildConfigVersionFetcher(), new TimeUtils.Time());
        }

        VersionPeriod(PeriodStorage storage, VersionFetcher versionFetcher, TimeUtils.Time timeProvider) {
            super(storage, timeProvider);
            this.versionFetcher = versionFetcher;
            // Runs at construction so a newer version resets the counter before the first event.
            // This works because super has already set the storage.
            updateWindow(storage, timeProvider.currentTimeMillis());
        }

        @Override
        void updateWindow(PeriodStorage storage, long eventTime) {
            long version = this.storage.getLong("_last_version");
            // A stored 0 means no version has been recorded yet. Either way, the current version
            // and time are saved and the count starts over from this moment.
            if (version == 0 || version < versionFetcher.getVersion()) {
                this.storage.putLong("_last_version", versionFetcher.getVersion());
                this.storage.putLong("_last_version_update", eventTime);
                setWindowStart(eventTime);
                resetCounter();
            } else {
                long calendar = this.storage.getLong("_last_version_update");
                // Same version as before: the window starts at the time saved when that version
                // was first seen, so older events are ignored.
                setWindowStart(calendar);
            }
        }

        @Override
        String getCounterKey() {
            return "_version_counter";
        }
    }

    /**
     * Counts events within calendar windows whose boundaries fall at local midnight shifted by
     * whole days and months. The window start is persisted under a fixed key, so periods sharing
     * one storage and prefix share a window.
     */
    class DatePeriod extends BasePeriod {
        private int monthOffset;
        private int dayOffset;

        public DatePeriod(PeriodStorage storage, int dayOffset, TimeProvider timeProvider) {
            // Day-only windows, with the month offset set to 0.
            this(storage, 0, dayOffset, timeProvider);
        }

        public DatePeriod(PeriodStorage storage, int monthOffset, int dayOffset) {
            super(storage);
            setOffsets(storage, monthOffset, dayOffset);
        }

        public DatePeriod(PeriodStorage storage, int monthOffset, int dayOffset, TimeProvider timeProvider) {
            super(storage, timeProvider);
            setOffsets(storage, monthOffset, dayOffset);
        }

        private void setOffsets(PeriodStorage storage, int monthOffset, int dayOffset) {
            this.monthOffset = monthOffset;
            this.dayOffset = dayOffset;

            // Uses the time provider that super already set, so the window exists right after
            // construction.
            long time = timeProvider.currentTimeMillis();
            updateWindow(storage, time);
        }

        @Override
        protected void updateWindow(PeriodStorage storage, long eventTime) {
            long startDate = storage.getLong("_start_date");
            long endDate;
            // First use: the window opens at the event time itself, not at midnight. With a
            // dayOffset of 1 and a first event on day D at 15:00, the window ends at D+1 00:00.
            if (startDate == 0) {
                startDate = eventTime;
                storage.putLong("_start_date", startDate);
                setWindowStart(startDate);
                endDate = computeBoundary(getWindowStart());
                setWindowEnd(endDate);
            } else {
                endDate = computeBoundary(startDate);
                // Continuing that example, an event on day D+3 at 10:00 resets the counter and
                // steps the end forward: D+2, then D+3, then D+4. It stops with the start at D+3
                // 00:00.
                if (endDate < eventTime) {
                    resetCounter();
                    // The loop ends only if computeBoundary moves the time forward, so the offsets
                    // must give a later result for a midnight input.
                    while (endDate < eventTime) {
                        long nextEndDate = computeBoundary(endDate);
                        startDate = endDate;
                        endDate = nextEndDate;
                    }
                }
                storage.putLong("_start_date", startDate);
                setWindowStart(startDate);
                setWindowEnd(endDate);
            }
        }

        private long computeBoundary(long time) {
            // Uses the default time zone. For example, 15:30 with dayOffset 7 gives midnight of
            // the same day plus 7 days; days are added before months.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
            calendar.add(Calendar.MONTH, monthOffset);
            return calendar.getTimeInMillis();
        }

        @Override
        String getCounterKey() {
            return "_date_counter";
        }
    }

    interface VersionFetcher {
        int getVersion();
    }
}
