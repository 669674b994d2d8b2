// Stand-in for part of VK's super-app browser SDK (not served): the presenter of a mini app or VK
// page screen. The screen's host gives it the app's data (dataProvider) and the bridge.
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.bridges.WebAppBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController

internal open class VkUiPresenter(override val view: VkUiView) : VkUiView.Presenter {

    var dataProvider: VkUiDataProvider = VkUiPageDataProvider(VkUiData.Page(null))

    override val appId: Long
        get() = dataProvider.appId

    override val isApp: Boolean
        get() = dataProvider.app != null

    override val isInternal: Boolean
        get() = !isApp

    private var cacheEntry: AppCacheEntry? = null

    override val appCache: AppCacheEntry?
        get() = cacheEntry

    override var webAppBridge: WebAppBridge? = null

    override var commandsController: VkUiCommandsController? = null

    override lateinit var statusNavBarController: StatusNavBarController

    override var analytics: VkAppsAnalytics? = null

    override fun setAppCache(cacheEntry: AppCacheEntry) {
        this.cacheEntry = cacheEntry
    }

    override fun isHtmlGame(): Boolean = dataProvider.isHtmlGame

    override fun requireApp(): WebApiApplication =
        dataProvider.app ?: throw IllegalStateException("No app is shown, only the page ${dataProvider.urlToLoad}")

    /**
     * A mini app or game starts its statistics session here.
     */
    override fun onCreate() {
        val app = dataProvider.app ?: return
        analytics = VkAppsAnalytics(app.id, app.isHtmlGame, null, null).also { it.onWebAppOpen(app.id) }
    }

    /**
     * The stand-in screen has no menu to refresh.
     */
    override fun onWebUpdateMenu() = Unit

    /**
     * The stand-in screen shows no result of its own.
     */
    override fun onWebSuccessResult(result: Boolean) = Unit
}
