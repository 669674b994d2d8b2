/*
 * Builds and sets up WebViews for the browser. create makes a plain WebView and applies setupView.
 * configure turns on third-party cookies, JavaScript, DOM storage and file access, and turns on
 * the app cache when cachePath returns a path. createAndConfigure runs create and then configure,
 * in that order. Subclasses override cachePath, setupView, create or configure to change a single
 * step.
 */
package com.vk.superapp.browser.ui.webview.provider

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.R
import java.io.File

/**
 * Default class for WebView creation
 *
 */
public open class VkUiDefaultWebViewProvider : VkUiWebViewProvider {

    /**
     * An override that returns null makes configure skip the app cache settings.
     */
    protected open fun cachePath(): String? = cacheDir.absolutePath

    override fun create(context: Context): WebView {
        return WebView(context).apply { setupView(this) }
    }

    override fun configure(view: WebView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
        view.settings?.let {
            cachePath()?.let { cachePath ->
                it.setAppCacheEnabled(true)
                it.setAppCachePath(cachePath)
            }

            @Suppress("DEPRECATION")
            it.allowFileAccess = true
            it.domStorageEnabled = true

            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.javaScriptEnabled = true
        }
    }

    override fun createAndConfigure(context: Context): WebView {
        return create(context).also {
            configure(it)
        }
    }

    protected open fun setupView(view: WebView) {
        view.id = R.id.vk_browser_web_view
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        /**
         * Shared by all instances and placed under the core's external directory.
         */
        private val cacheDir = File(SuperappBrowserCore.externalDirectory, "/cache/vkapps")
    }
}
