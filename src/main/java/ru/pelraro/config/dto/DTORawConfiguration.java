package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;

/**
 * A parsed configuration together with the JSON text it was parsed from.
 */
public interface DTORawConfiguration {
    DTOConfiguration getConfiguration();

    String getSource();
}
