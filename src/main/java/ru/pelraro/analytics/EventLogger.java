/*
 * Each event is a name with string parameters; sessions are started and ended with a Context.
 */
package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Receives the app's analytics events.
 */
public interface EventLogger {
    void logEvent(String eventName, Map<String, String> params);

    void logRadarEvent(String eventName, Map<String, String> params);

    void startSession(Context context);

    void endSession(Context context);
}
