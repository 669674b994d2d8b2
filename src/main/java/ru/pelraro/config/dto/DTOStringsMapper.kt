package ru.pelraro.config.dto

import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the string overrides from DTO: each translation of each strings section as an entry of
 * its key and text. Later sections weigh more, so they win over earlier ones for the same key.
 */
class DTOStringsMapper : DTOMapper<List<DTOConfiguration.Config.Resources.Strings>?, Collection<StringResEntry>> {
    override fun map(from: List<DTOConfiguration.Config.Resources.Strings>?): Collection<StringResEntry> =
            from.orEmpty().flatMapIndexed { index, strings ->
                strings.translations.orEmpty().map { (key, value) -> StringResEntry(key, value, index) }
            }
}
