package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;

/**
 * Reads the thread view action mode by name, in any case. A missing or unknown name shows nothing.
 */
public class DTOThreadViewActionModeMapper implements DTOMapper<String, Configuration.ThreadViewActionMode> {

    @Override
    public Configuration.ThreadViewActionMode map(String from) {
        if (from == null) {
            return Configuration.ThreadViewActionMode.NOTHING;
        }
        try {
            return Configuration.ThreadViewActionMode.valueOf(from.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return Configuration.ThreadViewActionMode.NOTHING;
        }
    }
}
