package ru.pelraro.mailapp;

/**
 * Receives the problems found while a configuration is parsed.
 */
public interface AnalyticsSender {
    void sendParsingConfigError(String section, String field, String error);
}
