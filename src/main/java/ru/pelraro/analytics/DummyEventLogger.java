/*
 * An EventLogger whose four methods all have empty bodies, so events, radar events and session
 * calls have no effect.
 */
package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Takes events and drops them.
 */
public class DummyEventLogger implements EventLogger {

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
    }

    @Override
    public void logRadarEvent(String eventName, Map<String, String> params) {
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }
}
