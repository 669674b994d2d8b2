// Stand-in for part of VK's super-app browser SDK (not served): a method of the mini app bridge that
// the commands controller runs for the page.
package com.vk.superapp.browser.internal.commands

import android.content.Intent
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

abstract class VkUiBaseCommand {

    protected var bridge: JsVkBrowserBridge? = null
        private set

    protected var permissionsHandler: VkUiPermissionsHandler? = null
        private set

    internal var analytics: VkAppsAnalytics? = null
        private set

    /**
     * The command's requests, cancelled when it is initialized again for another page.
     */
    protected var disposables: CompositeDisposable? = null
        private set

    fun initialize(bridge: JsVkBrowserBridge, permissionsHandler: VkUiPermissionsHandler) {
        disposables?.dispose()
        this.bridge = bridge
        this.permissionsHandler = permissionsHandler
        this.disposables = CompositeDisposable()
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        this.analytics = analytics
    }

    /**
     * Runs the method with the data the page sent (a JSON string, or null).
     */
    abstract fun execute(data: String?)

    open fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) = Unit

    protected fun createJsonEvent(eventName: String, data: JSONObject?): JSONObject =
        com.vk.superapp.browser.utils.createJsonEvent(eventName, data)
}
