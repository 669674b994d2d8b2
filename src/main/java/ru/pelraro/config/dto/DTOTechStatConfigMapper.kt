/*
 * Builds a TechStatConfig from the tech stats DTO and compiles each forbidden bundle key into a
 * regex Pattern.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTechStatConfigMapper : DTOMapper<DTOConfiguration.Config.TechStats, Configuration.TechStatConfig> {
    fun toTechStatConfig(from: DTOConfiguration.Config.TechStats) = map(from)

    /**
     * A malformed pattern makes Pattern.compile throw here, which fails the whole mapping.
     */
    override fun map(from: DTOConfiguration.Config.TechStats) = from.run {
        Configuration.TechStatConfig(
            activityBundleConsiderableSize,
            fragmentBundleConsiderableSize,
            forbiddenBundleKeys.map { Pattern.compile(it) },
        )
    }
}
