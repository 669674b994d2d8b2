/*
 * Filter that returns the given list unchanged.
 */
package ru.pelraro.webcomponent.handler.filter

class DefaultCustomizableUrlHandlerFilter : CustomizableUrlHandlerFilter {
    override fun filter(urls: List<String>): List<String> {
        return urls
    }
}
