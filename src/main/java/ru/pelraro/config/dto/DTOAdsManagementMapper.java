/*
 * Turns the ads-management string into the enum constant by upper-casing it in the English locale;
 * a value with no matching constant makes valueOf throw IllegalArgumentException.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAdsManagementMapper implements DTOMapper<DTOConfiguration.Config, Configuration.AdsManagement> {

    @Override
    public Configuration.AdsManagement map(DTOConfiguration.Config config) {
        return Configuration.AdsManagement.valueOf(config.getAdsManagement().toUpperCase(Locale.ENGLISH));
    }
}
