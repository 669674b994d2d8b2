/*
 * Logger that discards every message and throwable but still chains tags.
 */
package ru.pelraro.portal.app.adapter.logger

open class EmptyLogger(private val prefix: String? = null) : Logger {
	/**
	 * With prefix "net", tag "http" yields a logger prefixed "net:http".
	 */
	override fun withTag(tag: String): Logger = EmptyLogger(if (prefix != null) "$prefix:$tag" else tag)
	override fun debug(message: String, e: Throwable?) = Unit
	override fun info(message: String, e: Throwable?) = Unit
	override fun error(message: String, e: Throwable?) = Unit
}
