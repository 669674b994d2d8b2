/*
 * Copies the notification flag and the update period of the caller identification section into a
 * CallerIdentificationConfig, passing both values through unchanged and in that order.
 */
package ru.pelraro.config.dto

import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract CallerIdentification from DTO
 */

class DTOCallerIdentificationMapper : DTOMapper<DTOConfiguration.Config.CallerIdentification, CallerIdentificationConfig> {
    override fun map(from: DTOConfiguration.Config.CallerIdentification): CallerIdentificationConfig {
        return CallerIdentificationConfig(
                from.isNotificationEnabled, from.updatePeriod)
    }
}
