/*
 * Turns the configured promo feature list into Configuration.PromoFeatureConfig objects and keeps
 * the input order. Any entry whose location name findByName cannot resolve is dropped without
 * notice, and each entry that stays has its conditions rebuilt as Condition objects.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOPromoFeaturesMapper : DTOMapper<List<DTOConfiguration.Config.PromoFeatureConfig>, List<Configuration.PromoFeatureConfig>> {
    override fun map(from: List<DTOConfiguration.Config.PromoFeatureConfig>): List<Configuration.PromoFeatureConfig> {
        return from.mapNotNull { toPromoFeatureConfig(it) }
    }

    private fun toPromoFeatureConfig(config: DTOConfiguration.Config.PromoFeatureConfig): Configuration.PromoFeatureConfig? {
        val location = Configuration.PromoFeatureConfig.Location.findByName(config.locationName) ?: return null
        // isEnabled must be non-null here. The !! throws NullPointerException, which escapes map
        // and aborts the whole list instead of skipping one entry.
        return with(config) {
            Configuration.PromoFeatureConfig(
                    id,
                    location,
                    title,
                    description,
                    buttonText,
                    isEnabled!!,
                    promoFeatureConditions.toConditions())
        }
    }

    private fun List<DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions>.toConditions(): List<Condition> {
        return map { Condition(it.field, it.operator, it.value) }
    }
}
