/*
 * Keeps a flag in an in-memory storage named after the plate. An ACTION event sets the flag to 1,
 * and shouldShow is true only while it still reads 0.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * Lets a plate show until its action was taken once.
 */
public class PlateExecutedRule implements ShowRule {

    private final PeriodStorage storage;

    public PlateExecutedRule(String plateId) {
        storage = new PeriodStorage.InMemoryStorage(plateId, "");
    }

    @Override
    public void dispatchEvent(EventsAcceptor.Event event) {
        if (event == EventsAcceptor.Event.ACTION) {
            // A later ACTION writes the same 1, so repeats change nothing, and other events are
            // ignored.
            storage.putLong("_executed", 1);
        }
    }

    @Override
    public boolean shouldShow(Context context) {
        return storage.getLong("_executed") == 0;
    }
}
