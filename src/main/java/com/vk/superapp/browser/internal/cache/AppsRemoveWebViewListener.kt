/*
 * Destroys the WebView of a removed cache entry, or of a replaced entry whose WebView differs,
 * always on the UI thread. The class is open so the removal can be wrapped and delayed.
 */
package com.vk.superapp.browser.internal.cache

import com.vk.superapp.core.utils.ThreadUtils

open class AppsRemoveWebViewListener : AppsCacheChangeListener {

    override fun onRemove(appId: Long, removedEntry: AppsCache.Entry) {
        val oldWebView = removedEntry.webView
        val bridgeName = removedEntry.bridgeName
        // The view and bridge name are read first, so the posted block works on the removed
        // entry's objects.
        ThreadUtils.runUiThread {
            oldWebView.apply {
                removeJavascriptInterface(bridgeName)
                clearCache(true)
                webViewClient = null
                webChromeClient = null
                destroy()
            }
        }
    }

    override fun onUpdate(
        appId: Long,
        oldEntry: AppsCache.Entry,
        newEntry: AppsCache.Entry
    ) {
        // Reference comparison: a new entry that shares the old WebView leaves it alive.
        val isWebViewChanged = oldEntry.webView !== newEntry.webView
        if (isWebViewChanged) {
            val oldWebView = oldEntry.webView
            val bridgeName = oldEntry.bridgeName
            ThreadUtils.runUiThread {
                oldWebView.apply {
                    removeJavascriptInterface(bridgeName)
                    clearCache(true)
                    webViewClient = null
                    webChromeClient = null
                    // Destroy comes last, after the bridge, cache and clients are detached, since
                    // the view cannot be used afterwards.
                    destroy()
                }
            }
        }
    }
}
