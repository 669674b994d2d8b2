package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;

/**
 * Reads the DKIM warning mode by name, in any case. A missing or unknown name turns the warning off.
 */
public class DTODkimMapper implements DTOMapper<String, Configuration.DKIMWarning> {

    @Override
    public Configuration.DKIMWarning map(String from) {
        if (from == null) {
            return Configuration.DKIMWarning.OFF;
        }
        try {
            return Configuration.DKIMWarning.valueOf(from.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return Configuration.DKIMWarning.OFF;
        }
    }
}
