/*
 * Holds a parsed DTOConfiguration together with the source string it came from. Both are fixed at
 * construction and returned as given, so callers can keep the structured form and its origin text
 * side by side.
 */
package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTORawConfigurationImpl implements DTORawConfiguration {

    private final DTOConfiguration configuration;

    private final String source;

    public DTORawConfigurationImpl(DTOConfiguration configuration, String source) {
        this.configuration = configuration;
        this.source = source;
    }

    @Override
    public DTOConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public String getSource() {
        return source;
    }
}
