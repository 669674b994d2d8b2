package ru.pelraro.portal.app.adapter.web.config

/**
 * @property appName app name
 * @property startUrl web url that will be loaded as first
 * @property serviceWorkerScope web service worker scope (may be empty when service worker is not used)
 * @property isCacheEnabled true when webview can cache internet resources
 * @property isJavaScriptEnabled true when webview can evaluate java script
 * @property isLoggingEnabled true when logging turned on
 */
public interface WebConfig {
    public val appName: String
    public val startUrl: String
    public val serviceWorkerScope: String
    public val isCacheEnabled: Boolean
    public val isJavaScriptEnabled: Boolean
    public val isLoggingEnabled: Boolean
    /**
     * True lets the user-agent configurator unregister service workers and reload the page. It
     * acts only when serviceWorkerScope is non-empty.
     */
    public val isServiceWorkerUnregisterEnabled: Boolean
    public val webViewEventsConfig: WebViewEventsConfig
    public val schemes: List<String>
    /**
     * Each header name maps to a list, so one name can carry several values.
     */
    public val headers: Map<String, @JvmSuppressWildcards List<String>>
}
