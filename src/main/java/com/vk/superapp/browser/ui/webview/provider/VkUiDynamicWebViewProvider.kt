/*
 * Extends the default provider to build a VkNestedVerticalWebView when nestedVertical is set, and
 * to resolve the cache path canonically.
 */
package com.vk.superapp.browser.ui.webview.provider

import android.content.Context
import android.webkit.WebView
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.ui.VkNestedVerticalWebView
import java.io.File

/**
 * Class for WebView creation
 * Custom [cachePath] can be provided
 * Custom WebView supported, [nestedVertical]
 *
 */
public open class VkUiDynamicWebViewProvider(
    private val nestedVertical: Boolean
) : VkUiDefaultWebViewProvider() {

    override fun create(context: Context): WebView {
        return when {
            // This branch does not call super.create, so setupView's id, overscroll and background
            // settings are not applied to this view.
            nestedVertical -> VkNestedVerticalWebView(context)
            else -> super.create(context)
        }
    }

    override fun cachePath(): String? {
        // canonicalPath turns the path into its absolute, normalized form before configure passes
        // it to setAppCachePath.
        return cacheDir2.canonicalPath
    }

    companion object {
        private val cacheDir2 = File(SuperappBrowserCore.externalDirectory, "/cache/vkapps")
    }
}
