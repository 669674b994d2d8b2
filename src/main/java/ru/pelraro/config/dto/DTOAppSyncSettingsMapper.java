/*
 * Copies the six sync intervals from the DTO, first through sixth, into
 * AppSettingsSyncIntervalsImpl positionally, so the argument order must match that constructor's
 * parameter order.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.AppSettingsSyncIntervalsImpl;
import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppSyncSettingsMapper implements DTOMapper<DTOConfiguration.Config.AppSyncConfig, Configuration.AppSettingsSyncIntervals> {

    @Override
    public Configuration.AppSettingsSyncIntervals map(DTOConfiguration.Config.AppSyncConfig input) {
        return new AppSettingsSyncIntervalsImpl(input.getFirstInterval(), input.getSecondInterval(),
                input.getThirdInterval(), input.getFourthInterval(), input.getFifthInterval(),
                input.getSixthInterval());
    }
}
