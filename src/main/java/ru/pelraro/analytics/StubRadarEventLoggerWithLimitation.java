package ru.pelraro.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the loggers whose service takes at most maxParams parameters an event: the first ones
 * are kept, in their order.
 */
public abstract class StubRadarEventLoggerWithLimitation extends StubRadarEventLogger {

    private final int maxParams;

    protected StubRadarEventLoggerWithLimitation(int maxParams) {
        this.maxParams = maxParams;
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        Map<String, String> limited = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (limited.size() == maxParams) {
                break;
            }
            limited.put(entry.getKey(), entry.getValue());
        }
        concreteLogEvent(eventName, limited);
    }

    protected abstract void concreteLogEvent(String eventName, Map<String, String> params);
}
