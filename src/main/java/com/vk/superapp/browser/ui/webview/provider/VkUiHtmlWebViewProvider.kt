/*
 * Adds page-fitting viewport settings with zoom turned off, on top of the dynamic provider's
 * configuration.
 */
package com.vk.superapp.browser.ui.webview.provider

import android.webkit.WebView

/**
 * Class for WebView creation
 * Custom WebView supported, [nestedVertical]
 *
 */
public class VkUiHtmlWebViewProvider(
    nestedVertical: Boolean
) : VkUiDynamicWebViewProvider(nestedVertical) {

    override fun configure(view: WebView) {
        // The parent setup runs first, so these settings are applied last.
        super.configure(view)
        view.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(false)
        }
    }
}
