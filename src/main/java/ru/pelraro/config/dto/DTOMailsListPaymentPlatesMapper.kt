/*
 * Builds the mail list payment plate config from its DTO. Plate entries are converted through
 * PayFromLetterPlate.from and then collected into a set, merchant lists become sets, and the
 * remaining fields pass through unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListPaymentPlatesMapper : DTOMapper<DTOConfiguration.Config.MailsListPaymentPlates, Configuration.MailsListPaymentPlatesConfig> {

    fun toPaymentPlatesConfig(from: DTOConfiguration.Config.MailsListPaymentPlates) = map(from)

    override fun map(from: DTOConfiguration.Config.MailsListPaymentPlates): Configuration.MailsListPaymentPlatesConfig {
        // mapNotNull drops every entry for which PayFromLetterPlate.from returns null, so such
        // entries vanish quietly instead of failing the mapping.
        val enabledPlates = from.enabledPlates.mapNotNull { PayFromLetterPlate.from(it) }
        // Converting to a set removes repeats, so a plate listed twice appears only once.
        val displayEnabledPlates = enabledPlates.toSet()
        val isPreviewImageEnabled = from.isPreviewImageEnabled
        val isMapEnabled = from.isMapEnabled
        val mapZoom = from.mapZoom
        val infoText: String? = from.infoText
        val isCloseButtonEnabled = from.isCloseButtonEnabled
        // Allowed and excluded merchants also lose duplicates through toSet.
        val payFromLetterTypes: Set<String> = from.allowedMerchants.toSet()
        val payFromLetterExcludes: Set<String> = from.excludedMerchants.toSet()
        return Configuration.MailsListPaymentPlatesConfig(displayEnabledPlates, isPreviewImageEnabled, isMapEnabled, mapZoom, infoText, isCloseButtonEnabled, payFromLetterTypes, payFromLetterExcludes)

    }
}
