/*
 * Wraps the pulse settings' interval, copied unchanged, in a Configuration.PulseConfig. No other
 * DTO field is read.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPulseConfigMapper : DTOMapper<DTOConfiguration.Config.Pulse, Configuration.PulseConfig> {
    override fun map(from: DTOConfiguration.Config.Pulse): Configuration.PulseConfig {
        return Configuration.PulseConfig(
                from.interval
        )
    }
}
