package ru.pelraro.config.dto

import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the dynamic strings from DTO into memory: each entry of each section's string map,
 * under the string key of its name. Later sections weigh more.
 */
class DTODynamicStringsMapper : DTOMapper<List<DTOConfiguration.Config.DynamicStrings>?, StringsMemcache> {
    override fun map(from: List<DTOConfiguration.Config.DynamicStrings>?): StringsMemcache {
        val memcache = StringsMemcache()
        from.orEmpty().forEachIndexed { index, strings ->
            strings.stringMap.orEmpty().forEach { (key, value) ->
                memcache.put(ResourceMemcacheImpl.keyFor(key), StringResEntry(key, value, index))
            }
        }
        return memcache
    }
}
