/*
 * Turns a map of internal API URL keys to handler names into a map of the same keys to
 * InternalApiHandler values. Entries whose handler name is not recognised are dropped.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.InternalApiHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Maps
 * <b>map of internal API URLs</b>
 * to
 * <b>map of handler to implement</b>
 */
@LogConfig(logLevel = Level.D, logTag = "DTOInternalApiUrlsMapper")
class DTOInternalApiUrlsMapper : DTOMapper<Map<String, String>, Map<String, InternalApiHandler>> {
    override fun map(input: Map<String, String>): Map<String, InternalApiHandler> {
        return input
            .mapNotNull { entry ->
                toInternalApiHandler(entry.value)?.let {
                    entry.key to it
                } ?: run {
                    LOG.w("Invalid handler name: ${entry.value}!")
                    null
                }
            }
            .toMap()
    }

    private fun toInternalApiHandler(s: String): InternalApiHandler? {
        return when (s) {
            "Payments" -> InternalApiHandler.PAYMENTS
            "Calendar", "Todo" -> InternalApiHandler.CALENDAR
            else -> null
        }
    }

    companion object {
        private val LOG = Log.getLog(DTOInternalApiUrlsMapper::class.java)
    }
}
