/*
 * Base for URL handlers that match by string prefix; subclasses supply the prefixes and the
 * handling.
 */
package ru.pelraro.webcomponent.handler

abstract class BaseUrlHandler<out T>(protected val value: T) : UrlHandler {

    protected abstract val prefixes: List<String>

    override fun matches(url: String): Boolean {
        return prefixes.any { url.startsWith(it) }
    }
}
