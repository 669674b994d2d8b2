/*
 * Implements WebViewWrapper by writing to the WebView's settings and to the global CookieManager.
 * User agent changes and the client go to UserAgentConfigurator instead. loadUrl calls release on
 * the configurator before every load. setUserAgent leaves the WebView settings untouched, so
 * getUserAgent returns whatever string the WebView currently holds.
 */
package ru.pelraro.webcomponent.wrapper

import ru.pelraro.webcomponent.wrapper.WebViewWrapper.MixedContentMode
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

open class WebViewWrapperImpl(open val webView: WebView,
                         open val userAgentConfigurator: UserAgentConfigurator)
    : WebViewWrapper {

    override fun getTitle(): String {
        // A page without a title yields an empty string instead of null.
        return webView.title.orEmpty()
    }

    override fun getUserAgent(): String {
        return webView.settings.userAgentString
    }

    override fun setUserAgent(value: String) {
        userAgentConfigurator.setUserAgent(value)
    }

    override fun enableJavaScript() {
        webView.settings.javaScriptEnabled = true
    }

    override fun enableDomStorage() {
        webView.settings.domStorageEnabled = true
    }

    override fun setMixedContentMode(mode: MixedContentMode) {
        webView.settings.mixedContentMode = mode.toWebSettingsMode()
    }

    override fun setAcceptThirdPartyCookies(accept: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept)
    }

    override fun setWebViewClient(client: ObservableWebViewClient) {
        userAgentConfigurator.setWebViewClient(client)
    }

    override fun loadUrl(url: String) {
        userAgentConfigurator.release()
        webView.loadUrl(url)
    }

    override fun goBack(): Boolean {
        // Returns true only when a history entry existed and navigation back was started. On
        // false, the caller can handle the back action another way.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    private fun MixedContentMode.toWebSettingsMode(): Int {
        // NEVER_ALLOW reaches the else branch and maps to the never-allow platform constant.
        return when (this) {
            MixedContentMode.ALWAYS_ALLOW -> WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            MixedContentMode.COMPATIBILITY_MODE -> WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            else -> WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }
}
