/*
 * Copies the four Marusia feature flags from the DTO into MarusiaConfig with no conversion.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMarusiaConfigMapper : DTOMapper<DTOConfiguration.Config.Marusia, Configuration.MarusiaConfig> {

    fun toMarusiaConfig(from: DTOConfiguration.Config.Marusia) = map(from)

    /**
     * Arguments are positional booleans, so their order must match the MarusiaConfig constructor,
     * or flags are silently swapped.
     */
    override fun map(from: DTOConfiguration.Config.Marusia) = Configuration.MarusiaConfig(
            from.isMarusiaEnabled,
            from.isAnonSessionEnabled,
            from.isMailRuSkillEnabled,
            from.isWelcomeLogoEnabled
    )

}
