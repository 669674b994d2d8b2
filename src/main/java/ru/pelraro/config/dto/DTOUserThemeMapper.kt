package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOUserThemeMapper : DTOMapper<DTOConfiguration.Config.UserThemes, Configuration.UserThemeData> {
    fun toUserThemeData(from: DTOConfiguration.Config.UserThemes) = map(from)

    override fun map(from: DTOConfiguration.Config.UserThemes): Configuration.UserThemeData =
        from.run {
            // Each theme keeps light and dark images as separate lists; an empty themesData yields
            // an empty theme list.
            Configuration.UserThemeData(
                isEnabled,
                themesData.map { profThemeData ->
                    Configuration.Theme(
                        profThemeData.name,
                        profThemeData.light.imagesLight.map {
                            with(it) {
                                Configuration.ThemeImages(backgroundImage, iconImage, splashImage, headerImage, footerImage)
                            }
                        },
                        profThemeData.dark.imagesDark.map {
                            with(it) {
                                Configuration.ThemeImages(backgroundImage, iconImage, splashImage, headerImage, footerImage)
                            }
                        }
                    )
                }
            )
        }
}
