/*
 * Finds the configured internal API handler whose URL key exactly equals the given key, scanning
 * all entries.
 */
package ru.pelraro.util

import ru.pelraro.config.Configuration

class InternalApiUrlsHandlersMatcher(
    private val configuration: Configuration
) {

    fun findHandler(trustedUrlKey: String): Configuration.InternalApiHandler? {
        // Blank keys, whether empty or whitespace only, never match.
        if (trustedUrlKey.isBlank()) {
            return null
        }
        val map = configuration.internalApiUrlsHandlers

        map.forEach { entry ->
            val url = entry.key
            val handler = entry.value
            if (url == trustedUrlKey) {
                return handler
            }
        }

        return null
    }
}
