/*
 * Maps the payment plates redesign settings. The enabled plate names become a set of PlateLocation
 * values and the photos string becomes a PhotosConfig constant. The map flag, zoom and key pass
 * through unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTORedesignPaymentPlatesMapper : DTOMapper<DTOConfiguration.Config.RedesignPaymentPlates, Configuration.RedesignPaymentPlatesConfig> {
    override fun map(from: DTOConfiguration.Config.RedesignPaymentPlates): Configuration.RedesignPaymentPlatesConfig = with(from) {
        Configuration.RedesignPaymentPlatesConfig(
                enabledPaymentPlates.toPlateLocations(),
                isMapEnabled,
                mapZoom,
                mapKey,
                photos.toPhotosConfig()
        )
    }

    /**
     * Unknown names are dropped, and the LinkedHashSet keeps first-seen order without repeats. For
     * example, ["inside_thread", "mail_read", "inside_thread", "x"] becomes {INSIDE_THREAD,
     * MAIL_READ}.
     */
    private fun List<String>.toPlateLocations(): Set<Configuration.PlateLocation> {
        return mapNotNullTo(LinkedHashSet()) { it.toPlateLocation() }
    }

    private fun String.toPlateLocation(): Configuration.PlateLocation? {
        return when (this) {
            "mail_read" -> Configuration.PlateLocation.MAIL_READ
            "inside_thread" -> Configuration.PlateLocation.INSIDE_THREAD
            else -> null
        }
    }

    /**
     * The match is exact and case-sensitive, and any unlisted value turns photos off.
     */
    private fun String.toPhotosConfig(): Configuration.RedesignPaymentPlatesConfig.PhotosConfig {
        return when (this) {
            "no_auth" -> Configuration.RedesignPaymentPlatesConfig.PhotosConfig.NO_AUTH
            "with_auth" -> Configuration.RedesignPaymentPlatesConfig.PhotosConfig.WITH_AUTH
            else -> Configuration.RedesignPaymentPlatesConfig.PhotosConfig.DISABLED
        }
    }
}
