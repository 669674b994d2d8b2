package ru.pelraro.analytics;

/**
 * Implemented by the application, which hands out its event logger.
 */
public interface AnalyticsService {
    EventLogger getAnalyticsLogger();
}
