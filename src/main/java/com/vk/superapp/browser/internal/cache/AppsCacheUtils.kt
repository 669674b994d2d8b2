/*
 * Gets or builds the cached WebView entry for an app and gives the presenter an AppCacheEntry that
 * says whether a new WebView was made and whether the URL must load. The presenter and provider
 * are kept in fields because the entry creator reads them.
 */
package com.vk.superapp.browser.internal.cache

import android.util.AndroidRuntimeException

import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.webview.provider.VkUiWebViewProvider

object AppsCacheUtils {

    private lateinit var presenter: VkUiView.Presenter
    private lateinit var webViewProvider: VkUiWebViewProvider

    /**
     * Reads the presenter and provider last set by makeCacheEntry, and throws if the presenter's
     * activity or bridge is null.
     */
    private fun tryCreateCacheEntry(): AppsCache.Entry = try {
        val context = presenter.view.activity()!!
        AppsCache.Entry(
            lastLoadedUrl = null,
            webView = webViewProvider.createAndConfigure(context),
            bridgeName = "AndroidBridge",
            bridge = presenter.webAppBridge!!,
            statusNavBarConfig = null
        )
    } catch (e: AndroidRuntimeException) {
        throw e
    }

    fun makeCacheEntry(
        appId: Long,
        url: String?,
        presenter: VkUiView.Presenter,
        webViewProvider: VkUiWebViewProvider
    ) {
        this.presenter = presenter
        this.webViewProvider = webViewProvider

        val entryCreator = ::tryCreateCacheEntry

        // Попытка восстановить состояние приложения
        var cacheResult = SuperappBrowserCore.cache()[appId, entryCreator]
        var entry = cacheResult.first

        // Проверка совпадения URL и повторное создание при необходимости
        if (entry.lastLoadedUrl != url) {
            SuperappBrowserCore.cache().remove(appId) // Удаляем старый кэш
            cacheResult = SuperappBrowserCore.cache()[appId, entryCreator]
            if (cacheResult.second) entry = cacheResult.first
        }

        val isCreated = cacheResult.second
        // A reused entry with a matching URL is shown as is, with no reload.
        val shouldReloadUrl = isCreated || url != entry.lastLoadedUrl

        val cacheEntry = AppCacheEntry(
            entry = entry,
            shouldCreateWebView = isCreated,
            shouldReloadUrl = shouldReloadUrl
        )

        // Putting the same entry again keeps its WebView, because onUpdate tears down only a
        // changed WebView; it also marks the app most recently used.
        SuperappBrowserCore.cache().put(appId, entry)
        presenter.setAppCache(cacheEntry)
    }
}
