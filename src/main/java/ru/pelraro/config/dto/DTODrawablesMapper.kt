package ru.pelraro.config.dto

import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the drawable overrides from DTO: one entry per drawable and screen size, its key the
 * drawable's name, its address the value given for that size.
 */
class DTODrawablesMapper : DTOMapper<List<DTOConfiguration.Config.Resources.Drawable>?, Collection<DrawableResEntry>> {
    override fun map(from: List<DTOConfiguration.Config.Resources.Drawable>?): Collection<DrawableResEntry> =
            from.orEmpty().flatMap { drawable ->
                drawable.values.orEmpty().map { DrawableResEntry(drawable.name, it.value, it.key) }
            }
}
