/*
 * Interface for WebView settings, third-party cookies, navigation, title and user agent.
 * MixedContentMode lists three mixed-content policies, which implementations map to platform
 * values.
 */
package ru.pelraro.webcomponent.wrapper

import ru.pelraro.webcomponent.client.ObservableWebViewClient

interface WebViewWrapper {

    enum class MixedContentMode {
        ALWAYS_ALLOW, NEVER_ALLOW, COMPATIBILITY_MODE
    }

    fun enableJavaScript()
    fun enableDomStorage()
    fun setMixedContentMode(mode: MixedContentMode)
    fun setAcceptThirdPartyCookies(accept: Boolean)
    fun setWebViewClient(client: ObservableWebViewClient)
    fun loadUrl(url: String)
    fun goBack(): Boolean
    fun getTitle(): String
    fun setUserAgent(value: String)
    fun getUserAgent(): String
}
