/*
 * Show rule tied to one plate id that records, on each impression, which plate was shown and when,
 * in a PeriodStorage under fixed keys. Plates whose rules share one storage and prefix overwrite
 * the same record, so it always describes the latest impression among them. shouldShow compares
 * that record with this plate's id and the current time.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.utils.TimeProvider;

public class OnePlatePerDayRule implements ShowRule {
    private final String plateId;
    private PeriodStorage storage;
    private TimeProvider timeProvider;

    public OnePlatePerDayRule(String plateId, PeriodStorage storage, TimeProvider timeProvider) {
        this.plateId = plateId;
        this.storage = storage;
        this.timeProvider = timeProvider;
    }

    @Override
    public void dispatchEvent(EventsAcceptor.Event event) {
        if (event == EventsAcceptor.Event.IMPRESSION) {
            // Other event types leave the stored record unchanged.
            storage.putString("_last_plate", plateId);
            storage.putLong("_last_plate_time", timeProvider.currentTimeMillis());
        }
    }

    @Override
    public boolean shouldShow(Context context) {
        // For example, if another plate was shown 2 hours ago, isAllowedToday is true and this
        // returns false. If this plate was the last one shown, it returns true.
        return !isAllowedToday();
    }

    private boolean isAllowedToday() {
        // The window is 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. With no record, the stored
        // time reads as 0 and the time check fails.
        return !TextUtils.equals(storage.getString("_last_plate"), plateId) && storage.getLong("_last_plate_time") + 1000L * 60 * 60 * 24 > timeProvider.currentTimeMillis();
    }
}
