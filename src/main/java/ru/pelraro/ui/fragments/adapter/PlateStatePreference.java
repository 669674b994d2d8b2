package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.logic.plates.PeriodStorage;

/**
 * The stored state of one plate, kept under the plate's id: when it last changed, and when the
 * user last took its action or closed it.
 */
public class PlateStatePreference {

    private static final String NAMESPACE = "plates";
    private static final String KEY_UPDATED = "updated";
    private static final String KEY_ACTION_PERFORMED = "action_performed";
    private static final String KEY_CLOSED = "closed";

    private final PeriodStorage storage;

    public PlateStatePreference(Context context, String plateId) {
        storage = new PeriodStorage.PreferenceStorage(NAMESPACE, plateId + "_", context);
    }

    public void update() {
        storage.putLong(KEY_UPDATED, System.currentTimeMillis());
    }

    public void markActionPerformed() {
        storage.putLong(KEY_ACTION_PERFORMED, System.currentTimeMillis());
        update();
    }

    public void markAsClosed() {
        storage.putLong(KEY_CLOSED, System.currentTimeMillis());
        update();
    }
}
