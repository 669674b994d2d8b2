/*
 * Copies the enabled flag and period of the additional app size tracking section into an
 * AdditionalAppSizeTrackingConfig, one field for one field, with no checks.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract AdditionalAppSizeTracking from DTO
 */

class DTOAdditionalAppSizeTracking : DTOMapper<DTOConfiguration.Config.AdditionalAppSizeTracking, Configuration.AdditionalAppSizeTrackingConfig> {
    override fun map(from: DTOConfiguration.Config.AdditionalAppSizeTracking) =
        Configuration.AdditionalAppSizeTrackingConfig(
            from.isEnabled,
            from.period
    )


}
