/*
 * Copies the toMyselfMetaThread section's enabled flag, subject symbol limit and maximum subject
 * lines into a ToMyselfMetaThreadConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOToMyselfMetathreadMapper : DTOMapper<DTOConfiguration.Config, Configuration.ToMyselfMetaThreadConfig> {
    fun toMyselfMetaThreadConfig(from: DTOConfiguration.Config) = map(from)

    override fun map(from: DTOConfiguration.Config) =
        from.toMyselfMetaThread.run {
            // The arguments are positional, so their order must match the constructor.
            Configuration.ToMyselfMetaThreadConfig(isEnabledInSettings, subjectLimitInSymbols, subjectsMaxLines)
        }
}
