/*
 * Turns each TaxiV2 entry into a TaxiPlateConfig and resolves both template parameter name lists
 * to TemplateParam constants.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTaxiPlateMapper : DTOMapper<List<DTOConfiguration.Config.TaxiV2>, List<Configuration.TaxiPlateConfig>> {

    fun toTaxiPlateConfigs(from: List<DTOConfiguration.Config.TaxiV2>) = map(from)

    override fun map(from: List<DTOConfiguration.Config.TaxiV2>) = from.map { taxiConfig ->
        Configuration.TaxiPlateConfig(
            taxiConfig.tagList,
            taxiConfig.title,
            taxiConfig.templateParamsOrder.mapNotNull { findTemplateParam(it) },
            taxiConfig.prefix,
            taxiConfig.suffix,
            taxiConfig.templateParamsOpen.mapNotNull { findTemplateParam(it) },
        )
    }

    /**
     * Matches the constant name exactly, with case counting. A name that matches nothing gives
     * null, and mapNotNull silently drops it, so both lists keep only known parameters in their
     * given order.
     */
    private fun findTemplateParam(key: String) = Configuration.TaxiPlateConfig.TemplateParam.values().find { it.name == key }
}
