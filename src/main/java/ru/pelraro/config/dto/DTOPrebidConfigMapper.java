/*
 * Maps the prebid section to prebid settings, copying the enabled flag, bidder id and placement id
 * as given.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * Copies the prebid section into the prebid settings.
 */
public class DTOPrebidConfigMapper implements DTOMapper<DTOConfiguration.Config.Prebid, Configuration.PrebidConfig> {

    @Override
    public Configuration.PrebidConfig map(DTOConfiguration.Config.Prebid from) {
        // No value is checked or defaulted here.
        return new Configuration.PrebidConfig(from.getEnabled(), from.getBidderId(), from.getPlacementId());
    }
}
