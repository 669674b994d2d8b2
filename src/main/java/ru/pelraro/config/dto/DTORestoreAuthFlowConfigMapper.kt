/*
 * Copies the restore-auth flow settings and sorts timePoints into natural ascending order on the
 * way, so a list such as [30, 10, 20] reaches Configuration.RestoreAuthFlowConfig as [10, 20, 30].
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTORestoreAuthFlowConfigMapper : DTOMapper<DTOConfiguration.Config.RestoreAuthFlowConfig, Configuration.RestoreAuthFlowConfig> {

    override fun map(from: DTOConfiguration.Config.RestoreAuthFlowConfig): Configuration.RestoreAuthFlowConfig = with(from) {
        Configuration.RestoreAuthFlowConfig(
            minimumDelay,
            timePoints.sorted(),
            isEnabled,
            isForceServiceChooser,
            maxShowLimit)
    }
}
