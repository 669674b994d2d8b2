/*
 * Builds user theme data from the themes DTO in two passes. First, map converts each theme's light
 * and dark image sets into ThemeImages with all five densities. Then toUserThemeData walks that
 * result alongside the DTO and copies each set's place into placeName. Only toUserThemeData
 * assigns placeName; calling map alone does not.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOUserThemeMapper : DTOMapper<DTOConfiguration.Config.UserThemes, Configuration.UserThemeData> {
    /**
     * The user theme data, each image set named for the place the configuration gives it (its
     * "place"), which the theme manager looks the set up by.
     */
    fun toUserThemeData(from: DTOConfiguration.Config.UserThemes) = map(from).also { data ->
        data.themes.zip(from.themesData) { theme, dto ->
            theme.lightImages.zip(dto.light.imagesLight) { images, set -> images.placeName = set.place }
            // Both zipped lists come from the same DTO lists through map, so their lengths match
            // and each ThemeImages pairs by index with the set it was built from.
            theme.darkImages.zip(dto.dark.imagesDark) { images, set -> images.placeName = set.place }
        }
    }

    override fun map(from: DTOConfiguration.Config.UserThemes): Configuration.UserThemeData =
        from.run {
            Configuration.UserThemeData(
                isEnabled,
                themesData.map { profThemeData ->
                    Configuration.Theme(
                        profThemeData.name,
                        profThemeData.light.imagesLight.map {
                            with(it) {
                                Configuration.ThemeImages(mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi)
                            }
                        },
                        profThemeData.dark.imagesDark.map {
                            with(it) {
                                Configuration.ThemeImages(mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi)
                            }
                        }
                    )
                }
            )
        }
}
