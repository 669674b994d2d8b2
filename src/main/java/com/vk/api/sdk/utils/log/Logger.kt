/*
 * Contract for logging by level under a tag, with levels ordered from VERBOSE up to NONE.
 */
package com.vk.api.sdk.utils.log

interface Logger {

    fun log(level: LogLevel, s: String? = null, e: Throwable? = null)

    val logLevel: Lazy<LogLevel>

    val tag: String

    enum class LogLevel {
        VERBOSE, DEBUG, WARNING, ERROR, NONE
    }

}
