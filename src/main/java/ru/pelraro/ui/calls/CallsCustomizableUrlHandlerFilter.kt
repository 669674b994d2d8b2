/*
 * Removes the calls root URL from the list passed to the URL handler filter.
 */
package ru.pelraro.ui.calls

import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter

class CallsCustomizableUrlHandlerFilter : CustomizableUrlHandlerFilter {
    override fun filter(urls: List<String>): List<String> {
        return urls.toMutableList().apply {
            // Drops only the first exact match; a URL without the trailing slash stays.
            remove("https://calls.example/")
        }
    }

    companion object
}
