package ru.pelraro.webcomponent.client

import android.graphics.Bitmap
import android.webkit.WebSettings
import android.webkit.WebView
import ru.pelraro.webcomponent.handler.UrlHandler

/**
 * Gives each link to the first handler that matches it instead of loading it; pages are loaded
 * without the cache when caching is off.
 */
class AuthorizedWebViewClient(
    private val urlHandlers: List<UrlHandler>,
    private val isCacheEnabled: Boolean = true
) : ObservableWebViewClient() {

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val handler = urlHandlers.firstOrNull { it.matches(url) } ?: return false
        handler.handle(url)
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        view.settings.cacheMode = if (isCacheEnabled) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
        super.onPageStarted(view, url, favicon)
    }
}
