/*
 * Adapts the util Logger to the portal adapter Logger by forwarding each level call unchanged.
 * withTag wraps the tagged logger from createLogger in a new PortalLogger.
 */
package ru.pelraro.portal.kit.util

import ru.pelraro.portal.app.adapter.logger.Logger

class PortalLogger(private val logger: ru.pelraro.util.log.Logger) : Logger {
    override fun info(message: String, throwable: Throwable?) = logger.info(message, throwable)

    override fun debug(message: String, throwable: Throwable?) = logger.debug(message, throwable)

    override fun error(message: String, throwable: Throwable?) = logger.error(message, throwable)

    override fun withTag(tag: String): Logger {
        val logger = logger.createLogger(tag)
        return PortalLogger(logger)
    }
}
