// Stand-in for part of VK's super-app browser SDK (not served): the screen that shows a mini app or
// a VK page, and its presenter, with only the members that this app's files call.
package com.vk.superapp.browser.internal.delegates

import android.app.Activity
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.bridges.WebAppBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController

interface VkUiView {

    /**
     * The activity the screen is shown in; null once it has left it.
     */
    fun activity(): Activity?

    /**
     * Lets go of the WebView that another screen took over from the apps cache.
     */
    fun release()

    interface Presenter {
        val view: VkUiView

        val appId: Long

        /**
         * A mini app or a game (as opposed to a plain VK page).
         */
        val isApp: Boolean

        /**
         * A page of VK's own, whose requests may go through the proxy.
         */
        val isInternal: Boolean

        val appCache: AppCacheEntry?

        val webAppBridge: WebAppBridge?

        var commandsController: VkUiCommandsController?

        var statusNavBarController: StatusNavBarController

        /**
         * Set for a mini app or game; a plain page keeps no statistics.
         */
        val analytics: VkAppsAnalytics?

        fun setAppCache(cacheEntry: AppCacheEntry)

        fun isHtmlGame(): Boolean

        /**
         * The app shown; fails for a plain page, which has none.
         */
        fun requireApp(): WebApiApplication

        fun onCreate()

        fun onWebUpdateMenu()

        fun onWebSuccessResult(result: Boolean)
    }
}
