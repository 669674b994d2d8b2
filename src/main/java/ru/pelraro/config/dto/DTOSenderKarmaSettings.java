package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

/**
 * Copies the sender karma section into the sender karma settings.
 */
public class DTOSenderKarmaSettings implements DTOMapper<DTOConfiguration.Config.SenderKarmaSettings,
        Configuration.SenderKarmaSettings> {

    @Override
    public Configuration.SenderKarmaSettings map(DTOConfiguration.Config.SenderKarmaSettings from) {
        return new Configuration.SenderKarmaSettings(from.getTimeout(), from.getCount());
    }
}
