package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.utils.TimeProvider

/**
 * Extract the promo plates from DTO. The plate sections name their values only under hidden
 * names, so no plate is built from them.
 */
class DTOPlateMapper(private val storageProvider: StorageProvider, private val timeProvider: TimeProvider)
    : DTOMapper<List<DTOConfiguration.Config.Promo.PromoPlate>?, Collection<Plate>> {
    override fun map(from: List<DTOConfiguration.Config.Promo.PromoPlate>?): Collection<Plate> = emptyList()
}
