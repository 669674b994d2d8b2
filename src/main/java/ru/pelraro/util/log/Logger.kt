package ru.pelraro.util.log

/**
 * A logger that a component gets from its graph instead of a class's Log: one method a level,
 * each with an optional cause, and child loggers whose tags nest under this one's.
 */
interface Logger {
    fun verbose(message: String, throwable: Throwable? = null)

    fun debug(message: String, throwable: Throwable? = null)

    fun info(message: String, throwable: Throwable? = null)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)

    fun createLogger(childTag: String): Logger
}
