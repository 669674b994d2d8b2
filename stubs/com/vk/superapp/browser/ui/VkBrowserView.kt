// Stand-in for part of VK's super-app browser SDK (not served): the content of a mini app or VK page
// screen. It runs the page's WebView through VkUiPageBrowserLifecycle and answers its callbacks;
// VK's menus, friend pickers and identity screens are not rebuilt.
package com.vk.superapp.browser.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.commands.VkUiBaseCommand
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.data.StatusNavBarConfig
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.lifecycle.VkUiBrowserLifecycle
import com.vk.superapp.browser.internal.lifecycle.VkUiPageBrowserLifecycle
import com.vk.superapp.browser.internal.utils.share.SharingController
import com.vk.superapp.browser.ui.webview.provider.VkUiDefaultWebViewProvider
import com.vk.superapp.core.utils.WebLogger

open class VkBrowserView internal constructor(
    private val fragment: Fragment,
    val presenter: VkUiView.Presenter,
    val androidBridge: JsVkBrowserBridge,
    private val onClose: () -> Unit
) {

    /**
     * What the page's WebView and bridge ask of the screen.
     */
    interface OnWebCallback {
        fun onWebShowFileChooser(intent: Intent)

        fun onWebLoadingError()

        fun onWebFriendSelectResult(data: Intent)

        fun onWebIdentityContext(data: Intent?)

        fun onWebPostResult(resultCode: Int, data: Intent?)

        fun onWebGetCachedWebView(): AppCacheEntry?

        fun onWebConfigUpdated(config: StatusNavBarConfig)

        fun onWebCustomCommands(): Map<VkUiCommand, VkUiBaseCommand>?
    }

    private val callback = object : OnWebCallback {
        override fun onWebShowFileChooser(intent: Intent) {
            fragment.startActivityForResult(intent, 101)
        }

        override fun onWebLoadingError() {
            WebLogger.w("the page could not be loaded")
        }

        override fun onWebFriendSelectResult(data: Intent) = Unit

        override fun onWebIdentityContext(data: Intent?) = Unit

        override fun onWebPostResult(resultCode: Int, data: Intent?) = Unit

        override fun onWebGetCachedWebView(): AppCacheEntry? = presenter.appCache

        override fun onWebConfigUpdated(config: StatusNavBarConfig) = Unit

        override fun onWebCustomCommands(): Map<VkUiCommand, VkUiBaseCommand>? = null
    }

    internal val lifecycle: VkUiBrowserLifecycle = VkUiPageBrowserLifecycle(
        fragment,
        androidBridge,
        SharingController(),
        callback,
        VkUiDefaultWebViewProvider()
    )

    fun onCreateContentView(container: ViewGroup) = lifecycle.onCreateContentView(container)

    fun loadUrl(url: String) {
        lifecycle.webViewHolder?.webView?.loadUrl(url)
    }

    fun doAddToFavorites() {
        WebLogger.w("adding an app to favorites needs VK's server, which this build does not reach")
    }

    fun clearWebViewCache() {
        lifecycle.webViewHolder?.webView?.clearCache(true)
    }

    /**
     * Closes the screen; withResult is kept for the callers (the stand-in has no result to give).
     */
    fun closeView(withResult: Boolean) {
        onClose()
    }
}
