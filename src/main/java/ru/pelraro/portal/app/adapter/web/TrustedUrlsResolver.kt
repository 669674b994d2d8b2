package ru.pelraro.portal.app.adapter.web

/**
 * Проверяет, является ли ссылка доверенной.
 */
interface TrustedUrlsResolver {
	/**
	 * Returns true if the full link string is trusted.
	 */
	fun isTrusted(url: String): Boolean
}
