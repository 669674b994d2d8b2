/*
 * Supplies fallback values for every WebConfig property: JavaScript on; caching, logging and
 * service-worker unregistering off; empty start url, scope, schemes and headers. The class is
 * open, so subclasses can override single getters.
 */
package ru.pelraro.portal.app.adapter.web.config

public open class DefaultWebConfig() : WebConfig {
    override val appName: String
        get() = "PortalWebApp"
    override val startUrl: String
        get() = ""
    override val serviceWorkerScope: String
        get() = ""
    override val isCacheEnabled: Boolean
        get() = false
    override val isJavaScriptEnabled: Boolean
        get() = true
    override val isLoggingEnabled: Boolean
        get() = false
    override val isServiceWorkerUnregisterEnabled: Boolean
        get() = false
    /**
     * Each read builds a new DefaultWebViewEventsConfig, so two reads never return the same
     * instance.
     */
    override val webViewEventsConfig: DefaultWebViewEventsConfig
        get() = DefaultWebViewEventsConfig()
    override val schemes: List<String>
        get() = emptyList()
    override val headers: Map<String, List<String>>
        get() = emptyMap()

    public companion object
}
