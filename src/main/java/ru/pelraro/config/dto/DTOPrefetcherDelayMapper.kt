/*
 * Builds the mail list prefetcher delays from the whole configuration DTO. The default delay is
 * converted to Long as is, and per-folder delays go through parseFolderDelays, which keeps only
 * entries that convert and are positive.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOPrefetcherDelayMapper", logLevel = Level.D)
class DTOPrefetcherDelayMapper : DTOMapper<DTOConfiguration.Config, Configuration.PrefetcherDelayConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.PrefetcherDelayConfig {
        return Configuration.PrefetcherDelayConfig(
                from.mailsListPrefetcherDelay.defaultDelay.toLong(),
                parseFolderDelays(from.mailsListPrefetcherDelay)
        )
    }

    /**
     * Each entry is checked on its own, so one bad entry never drops the others. For example, key
     * 5 with value 300 is stored as 5 → 300, and a value of 0 or -1 is only warned about. A value
     * or key that throws NumberFormatException is logged as an error. The key is converted only
     * after its value passes.
     */
    private fun parseFolderDelays(delay: DTOConfiguration.Config.MailsListPrefetcherDelay): Map<Long, Long> {
        val parsedFolderDelays = mutableMapOf<Long, Long>()
        delay.customFolders.forEach { (key, value) ->
            try {
                value.toLong().let {
                    if (it > 0) {
                        parsedFolderDelays[key.toLong()] = it
                    } else {
                        log.w("Delay must be positive value!")
                    }
                }
            } catch (e: NumberFormatException) {
                log.e("Invalid long value", e)
            }
        }
        return parsedFolderDelays
    }

    companion object {
        private val log = Log.getLog(DTOPrefetcherDelayMapper::class.java)
    }
}
