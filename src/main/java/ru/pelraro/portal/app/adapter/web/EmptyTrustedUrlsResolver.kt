/*
 * Resolver that treats every link as untrusted.
 */
package ru.pelraro.portal.app.adapter.web

class EmptyTrustedUrlsResolver : TrustedUrlsResolver {
	override fun isTrusted(url: String) = false
}
