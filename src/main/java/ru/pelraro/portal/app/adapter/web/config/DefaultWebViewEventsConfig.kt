/*
 * Default events settings: tracking off, empty prefix, and urlPattern compiles a fresh Pattern on
 * every read.
 */
package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

public open class DefaultWebViewEventsConfig() : WebViewEventsConfig {
    override val urlPattern: Pattern
        get() = Pattern.compile("")
    override val isTrackingEnabled: Boolean
        get() = false
    override val eventsPrefix: String
        get() = ""
}
