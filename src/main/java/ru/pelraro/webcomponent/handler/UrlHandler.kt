/*
 * Contract for URL handlers: matches tests a URL, handle acts on it.
 */
package ru.pelraro.webcomponent.handler

interface UrlHandler {

    fun matches(url: String): Boolean

    fun handle(url: String)
}
