package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the promo highlight from DTO. The section names its values only under hidden names, so
 * the highlight is off.
 */
class DTOPromoHighlightMapper : DTOMapper<DTOConfiguration.Config.Highlights?, Configuration.PromoHighlightInfo> {
    override fun map(from: DTOConfiguration.Config.Highlights?): Configuration.PromoHighlightInfo =
            Configuration.PromoHighlightInfo(null, false, false, null, false)
}
