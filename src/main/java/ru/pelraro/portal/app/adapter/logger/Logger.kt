/*
 * Contract for tagged logging at three levels; the throwable is optional and null by default.
 */
package ru.pelraro.portal.app.adapter.logger

interface Logger {
	fun withTag(tag: String): Logger
	fun debug(message: String, e: Throwable? = null)
	fun info(message: String, e: Throwable? = null)
	fun error(message: String, e: Throwable? = null)
}
