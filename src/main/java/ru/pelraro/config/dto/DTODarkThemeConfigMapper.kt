/*
 * Builds DarkThemeConfig from the dark theme section and turns the auto options off where SdkUtils
 * reports no auto dark theme support.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.SdkUtils

/**
 * Extract DarkThemeConfig from DTO
 */

class DTODarkThemeConfigMapper : DTOMapper<DTOConfiguration.Config.DarkTheme, Configuration.DarkThemeConfig> {
    override fun map(from: DTOConfiguration.Config.DarkTheme): Configuration.DarkThemeConfig {
        // A null isEnabled throws. A null isAutoEnabled throws only with auto support, because
        // otherwise && skips reading it. Without support, "auto" becomes LIGHT, and any unknown
        // theme also becomes LIGHT.
        return Configuration.DarkThemeConfig(
                from.isEnabled!!,
                SdkUtils.isAutoDarkThemeSupported() && from.isAutoEnabled!!,
                when (from.theme) {
                    "dark" -> DarkThemeUtils.DarkThemeSetting.DARK
                    "auto" -> if (SdkUtils.isAutoDarkThemeSupported()) DarkThemeUtils.DarkThemeSetting.AUTO else DarkThemeUtils.DarkThemeSetting.LIGHT
                    else -> DarkThemeUtils.DarkThemeSetting.LIGHT
                }
        )
    }
}
