package ru.pelraro.config;

import ru.pelraro.mailapp.AnalyticsSender;

/**
 * Drops parsing errors, for configurations whose problems are not reported.
 */
public class AnalyticsSenderStub implements AnalyticsSender {

    @Override
    public void sendParsingConfigError(String section, String field, String error) {
    }
}
