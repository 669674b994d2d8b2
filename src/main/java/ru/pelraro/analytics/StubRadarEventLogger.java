package ru.pelraro.analytics;

import java.util.Map;

/**
 * Base of the loggers that take no radar events.
 */
public abstract class StubRadarEventLogger implements EventLogger {

    @Override
    public void logRadarEvent(String eventName, Map<String, String> params) {
    }
}
