// Stand-in for part of VK's super-app browser SDK (not served): the Android side of the mini app's
// JS bridge. It answers the page with VKWebAppEvent events on the WebView it is given; the JS
// methods of VK's bridge are not rebuilt.
package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.WebAppBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.utils.createJsonEvent
import com.vk.superapp.browser.utils.sendEvent
import org.json.JSONObject

open class JsVkBrowserBridge(presenter: VkUiView.Presenter?) : WebAppBridge {

    var presenter: VkUiView.Presenter? = presenter
        private set

    private var webViewHolder: WebClients.Holder? = null

    /**
     * The request id that the page sent with each method, kept until it is answered.
     */
    private val requestIds = HashMap<JsApiMethodType, String>()

    val context: Context?
        get() = webViewHolder?.webView?.context

    internal fun setWebViewHolder(holder: WebClients.Holder?) {
        webViewHolder = holder
    }

    /**
     * The access token of the signed-in user that the page may ask for; none by default.
     */
    open fun getAuth(): AuthData? = null

    fun putRequestId(method: JsApiMethodType, requestId: String?) {
        if (requestId.isNullOrEmpty()) requestIds.remove(method) else requestIds[method] = requestId
    }

    fun getRequestId(method: JsApiMethodType): String? = requestIds[method]

    /**
     * A method may run only while the screen is in front; a screen left for another can't show a
     * dialog for it.
     */
    fun checkForBackgroundWork(method: JsApiMethodType): Boolean {
        val activity = presenter?.view?.activity()
        if (activity == null || activity.isFinishing) {
            sendEventFailed(method, VkAppsErrors.Client.INACTIVE_SCREEN)
            return false
        }
        return true
    }

    fun onResume() {
        webViewHolder?.webView?.onResume()
    }

    fun sendEventOK(method: JsApiMethodType, data: JSONObject) {
        sendEventForJsMethod(method, createJsonEvent(method.okResult, withRequestId(method, data)))
    }

    /**
     * Sends an event under another name than the method's own result, for methods that answer more
     * than once.
     */
    fun sendMultipleEvent(method: JsApiMethodType, eventName: String, data: JSONObject) {
        sendEventForJsMethod(method, createJsonEvent(eventName, withRequestId(method, data)))
    }

    fun sendEventFailed(method: JsApiMethodType, error: VkAppsErrors.Client) {
        sendEventFailed(method, error.toJson())
    }

    fun sendEventFailed(method: JsApiMethodType, error: Throwable) {
        val json = if (error is VKApiExecutionException) {
            JSONObject()
                .put("error_type", "api_error")
                .put("error_data", JSONObject().put("error_code", error.code).put("error_msg", error.message))
        } else {
            VkAppsErrors.Client.UNKNOWN_ERROR.toJson()
        }
        sendEventFailed(method, json)
    }

    fun sendEventFailed(method: JsApiMethodType, error: JSONObject) {
        sendEventForJsMethod(method, createJsonEvent(method.failResult, withRequestId(method, error)))
    }

    /**
     * The event is the answer to the method: its request id is dropped.
     */
    fun sendEventForJsMethod(method: JsApiMethodType, event: JSONObject) {
        requestIds.remove(method)
        webViewHolder?.webView?.sendEvent(event)
    }

    override fun release() {
        webViewHolder = null
        presenter = null
    }

    private fun withRequestId(method: JsApiMethodType, data: JSONObject): JSONObject {
        val requestId = requestIds[method]
        if (!requestId.isNullOrEmpty() && !data.has("request_id")) data.put("request_id", requestId)
        return data
    }
}
