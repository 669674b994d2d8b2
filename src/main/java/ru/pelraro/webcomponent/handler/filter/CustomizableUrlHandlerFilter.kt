/*
 * Contract for transforming a list of URL strings.
 */
package ru.pelraro.webcomponent.handler.filter

interface CustomizableUrlHandlerFilter {
    fun filter(urls: List<String>): List<String>
}
