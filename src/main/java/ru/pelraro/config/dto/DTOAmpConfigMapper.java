package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * Copies the AMP section into the AMP settings, each value in its place.
 */
public class DTOAmpConfigMapper implements DTOMapper<DTOConfiguration.Config.AmpConfig, Configuration.AmpConfig> {

    @Override
    public Configuration.AmpConfig map(DTOConfiguration.Config.AmpConfig from) {
        return new Configuration.AmpConfig(from.getEnabled(), from.getViewerUrl(), from.getLibraryPath(),
                from.getProxyUrl(), from.getPreferred(), from.getTimeout(), from.getViewerName());
    }
}
