/*
 * Connects a web page shown in a WebView to a fragment's lifecycle. It builds a new WebView or
 * reuses a cached one, attaches the chrome client, the web client and the JS bridge, and later
 * detaches or destroys the WebView. Results from screens the page opened arrive as activity
 * results, and request codes route them into OK or failed events sent back through the bridge or
 * into web callbacks. webViewHolder is set while the content view is created and cleared on
 * destroy or release. Rx subscriptions collect in disposables until onDestroyView disposes them,
 * and the commands controller installed by onViewCreated receives each activity result first.
 */
package com.vk.superapp.browser.internal.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.vk.core.util.OsUtil
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.bridges.getSuperappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.data.StatusNavBarConfig
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.internal.utils.WebFileChooser
import com.vk.superapp.browser.internal.utils.WebFullScreenVideo
import com.vk.superapp.browser.internal.utils.share.SharingController
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarControllerApi23
import com.vk.superapp.browser.internal.utils.webview.WebBridgeChromeClient
import com.vk.superapp.browser.internal.utils.webview.WebBridgeWebViewClient
import com.vk.superapp.browser.ui.VkBrowserView
import com.vk.superapp.browser.ui.webview.provider.VkUiWebViewProvider
import com.vk.superapp.browser.utils.createJsonEvent
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * Lifecycle implementation whose presenter, context and event sending are all reached through the
 * bridge; most presenter-dependent steps silently do nothing while bridge.presenter is null.
 */
internal open class VkUiPageBrowserLifecycle(
    private val fragment: Fragment,
    androidBridge: JsVkBrowserBridge,
    private val sharingController: SharingController,
    callback: VkBrowserView.OnWebCallback,
    private val webViewProvider: VkUiWebViewProvider
) : VkUiBrowserLifecycle {

    /**
     * Holds the active WebView with its client; null before createWebView runs and after
     * onDestroyView or release, which makes every currentWebView call below a no-op.
     */
    override var webViewHolder: WebClients.Holder? = null

    private val bridge: JsVkBrowserBridge = androidBridge
    private val webCallback: VkBrowserView.OnWebCallback = callback

    /**
     * File chooser requests go to the web callback; the pending request is completed later from
     * request code 101.
     */
    private val fileChooser = WebFileChooser(webCallback::onWebShowFileChooser)

    /**
     * Both clients are created once per instance and reattached to whichever WebView createWebView
     * produces.
     */
    private val chromeClient = WebBridgeChromeClient(webCallback, fileChooser)
    private val webViewClient = WebBridgeWebViewClient(webCallback)

    private val currentWebView: WebView?
        get() = webViewHolder?.webView

    /**
     * Owns every Rx subscription started here or by the commands controller; once onDestroyView
     * disposes it, RxJava disposes any later additions immediately.
     */
    private val disposables = CompositeDisposable()

    /**
     * Prefers the WebView stored in the cache entry and asks the provider for a fresh one only
     * when there is none; either way the result is wrapped together with webViewClient.
     */
    protected open fun createWebView(context: Context, entry: AppCacheEntry?) {
        val webView = entry?.entry?.webView?.also {
            WebLogger.d("use cached WebView")
        } ?: run {
            WebLogger.d("create new WebView")
            webViewProvider.create(context)
        }

        webViewHolder = WebClients.Holder(webView, webViewClient)
    }

    /**
     * The commands controller sees every result before this switch; request codes not listed below
     * are handled nowhere else in this class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        bridge.presenter?.commandsController?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val json = JSONObject()
                    json.put("access_token", data.getStringExtra("access_token"))
                    bridge.sendEventOK(JsApiMethodType.GET_AUTH_TOKEN, json)
                } else {
                    val json = JSONObject()
                    json.put(
                        "error_description",
                        data?.extras?.getString("error", "unknown_error") ?: "unknown_error"
                    )
                    bridge.sendEventFailed(JsApiMethodType.GET_AUTH_TOKEN, json)
                    webCallback.onWebLoadingError()
                }
            }

            101 -> chromeClient.handleFileChooseResult(
                resultCode == Activity.RESULT_OK,
                data
            )

            // Both share request codes are passed to the sharing controller unchanged, with no
            // extra argument.
            102, 105 -> {
                sharingController.handleShareResult(resultCode, data, null)
            }

            103 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val requestId =
                            bridge.getRequestId(JsApiMethodType.SHOW_STORY_BOX)
                        // When the bridge has no stored request id for SHOW_STORY_BOX a plain OK
                        // event is sent; with one, the multiple-event form carries the same
                        // {"result": true} payload.
                        if (requestId.isNullOrEmpty()) {
                            bridge.sendEventOK(
                                JsApiMethodType.SHOW_STORY_BOX,
                                JSONObject().put("result", true)
                            )
                        } else {
                            bridge.sendMultipleEvent(
                                JsApiMethodType.SHOW_STORY_BOX,
                                JsApiMethodType.SHOW_STORY_BOX.okResult,
                                JSONObject().put("result", true)
                            )
                        }
                    }

                    // Cancel maps to USER_DENIED; every other result code maps to UNKNOWN_ERROR.
                    Activity.RESULT_CANCELED -> {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_STORY_BOX,
                            VkAppsErrors.Client.USER_DENIED
                        )
                    }

                    else -> {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_STORY_BOX,
                            VkAppsErrors.Client.UNKNOWN_ERROR
                        )
                    }
                }
            }

            104 -> {
                val payResult = data?.getStringExtra("vk_pay_result")
                // Success needs both RESULT_OK and a "vk_pay_result" string, which is parsed as
                // JSON and nested under "result"; anything else is reported as USER_DENIED.
                if (resultCode == Activity.RESULT_OK && payResult != null) {
                    val json = JSONObject()
                    json.put("result", JSONObject(payResult))
                    bridge.sendEventOK(JsApiMethodType.OPEN_PAY_FORM, json)
                } else {
                    bridge.sendEventFailed(
                        JsApiMethodType.OPEN_PAY_FORM,
                        VkAppsErrors.Client.USER_DENIED
                    )
                }
            }

            107 -> handleCloseApp(
                resultCode,
                data
            )

            108 -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    webCallback.onWebFriendSelectResult(data)
                } else {
                    bridge.sendEventFailed(
                        JsApiMethodType.GET_FRIENDS,
                        VkAppsErrors.Client.USER_DENIED
                    )
                }
            }

            109 -> {
                webCallback.onWebIdentityContext(data)
            }

            111 -> {
                // An intent that has the extra key but a null string yields MISSING_PARAMS, while
                // a missing intent or missing key yields USER_DENIED.
                if (data != null && data.hasExtra("arg_identity_event")) {
                    val identityEvent =
                        data.getStringExtra("arg_identity_event")

                    when (identityEvent) {
                        null -> bridge.sendEventFailed(
                            JsApiMethodType.GET_PERSONAL_CARD,
                            VkAppsErrors.Client.MISSING_PARAMS
                        )

                        else -> bridge.sendEventOK(
                            JsApiMethodType.GET_PERSONAL_CARD,
                            JSONObject(identityEvent)
                        )
                    }

                } else {
                    bridge.sendEventFailed(
                        JsApiMethodType.GET_PERSONAL_CARD,
                        VkAppsErrors.Client.USER_DENIED
                    )
                }
            }

            112 -> {
                webCallback.onWebPostResult(resultCode, data)
            }

            106 -> {
                // With no presenter or no context nothing is sent at all, not even a failure.
                bridge.presenter?.let { presenter ->
                    bridge.context?.let { ctx ->
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            // Returning here exits onActivityResult entirely, which is harmless
                            // because this is the last action for this code.
                            return bridge.sendEventFailed(
                                JsApiMethodType.ADD_TO_COMMUNITY,
                                VkAppsErrors.Client.USER_DENIED
                            )
                        }
                        // The extra defaults to 0, so a missing id, or any id that is not
                        // positive, sends no event. Example: picked_group_id 42 calls
                        // sendAppsAddToGroup(appId, 42) and, on success, sends {"group_id": 42}
                        // and shows a toast.
                        val groupId = data.getIntExtra("picked_group_id", 0).toLong()
                        if (groupId > 0) {
                            // Kept in disposables so the request is cancelled by onDestroyView
                            // instead of calling back into a destroyed view.
                            disposables.add(
                                getSuperappApi().group.sendAppsAddToGroup(
                                    presenter.appId,
                                    groupId
                                ).subscribe({
                                    bridge.sendEventOK(
                                        JsApiMethodType.ADD_TO_COMMUNITY,
                                        JSONObject().put("group_id", groupId)
                                    )
                                    getSuperappUiRouter().showToast(
                                        ctx.getString(R.string.vk_apps_app_added_to_community)
                                    )
                                }, {
                                    bridge.sendEventFailed(
                                        JsApiMethodType.ADD_TO_COMMUNITY,
                                        VkAppsErrors.Client.UNKNOWN_ERROR
                                    )

                                    getSuperappUiRouter().showToast(
                                        ctx.getString(R.string.vk_apps_common_network_error)
                                    )
                                })
                            )
                        }
                    }
                }
            }

            113 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        bridge.sendEventOK(
                            JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX,
                            JSONObject().put("result", true)
                        )
                    }

                    // Result code 3 means invalid parameters; every code other than OK and 3,
                    // including cancel, is reported as USER_DENIED.
                    3 -> bridge.sendEventFailed(
                        JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX,
                        VkAppsErrors.Client.INVALID_PARAMS
                    )

                    else -> {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX,
                            VkAppsErrors.Client.USER_DENIED
                        )
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Consumes back presses only while the WebView has history to go back to; with no WebView
        // or no history it returns false so the host handles the press.
        return if (currentWebView != null && currentWebView!!.canGoBack()) {
            currentWebView?.goBack()
            true
        } else false
    }

    override fun onCreate() {
        bridge.presenter?.onCreate()
    }

    override fun onCreateContentView(container: ViewGroup) {
        val context = container.context

        // May be null when nothing is cached; isNew tells a freshly created cache entry apart from
        // one holding a previously used page.
        val entry = webCallback.onWebGetCachedWebView()

        try {
            createWebView(context, entry)

            chromeClient.container = container.findViewById<FrameLayout>(R.id.video_fullscreen_container)
            chromeClient.videoFullScreenCallback = WebFullScreenVideo(bridge.presenter)

            // webViewHolder was set by createWebView just above, so the assertion holds unless
            // that call threw, and a throw jumps to the catch block.
            webViewClient.attachViewAndClient(webViewHolder!!, chromeClient)
            currentWebView?.let(webViewProvider::configure)

            // Internal presenters unlock the web client's proxy delegate and others lock it; with
            // no presenter the delegate keeps its current state.
            when (bridge.presenter?.isInternal) {
                true -> webViewClient.proxyDelegate().unlock()
                false -> webViewClient.proxyDelegate().lock()
                null -> Unit
            }

            // A reused entry is restored instead, so only a new or missing entry registers the
            // bridge under the name "AndroidBridge" and hands the bridge the holder.
            if (entry != null && !entry.isNew) {
                restoreViewFromCache(entry)
            } else {
                currentWebView?.addJavascriptInterface(bridge, "AndroidBridge")
                bridge.setWebViewHolder(webViewHolder)
            }

            // Index 0 puts the WebView beneath the container's other children, such as the
            // fullscreen video container; only cached entries get explicit MATCH_PARENT
            // parameters.
            if (entry != null) {
                container.addView(
                    currentWebView, 0, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            } else {
                container.addView(currentWebView, 0)
            }
        } catch (e: Exception) {
            WebLogger.e(e)
            ThreadUtils.runUiThreadDelayed({ webCallback.onWebLoadingError() }, 200)
        }
    }

    /**
     * Subscriptions end first so no callback runs during teardown; the WebView is always detached
     * but destroyed only when a presenter exists and is not an app, so app WebViews stay intact.
     */
    override fun onDestroyView() {
        sharingController.onDestroy()
        disposables.dispose()
        currentWebView?.let { webView ->
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeView(webView)
            }
            if (bridge.presenter?.isApp == false) {
                webView.destroy()
            }
        }

        webViewHolder = null
        // Clearing the controller means later activity results skip it until onViewCreated
        // installs a new one.
        bridge.presenter?.commandsController = null
    }

    override fun onPause() {
        currentWebView?.onPause()
    }

    override fun onResume() {
        currentWebView?.onResume()

        bridge.onResume()

        // For apps, the status and navigation bar config saved in the cache entry by the listener
        // in onViewCreated is reapplied on every resume.
        val presenter = bridge.presenter ?: return
        if (presenter.isApp) {
            presenter.appCache?.entry?.statusNavBarConfig?.let {
                presenter.statusNavBarController.changeConfig(it)
            }
        }
    }

    override fun onViewCreated() {
        bridge.presenter?.let { presenter ->
            presenter.statusNavBarController =
                if (OsUtil.isAtLeastMarshmallow()) StatusNavBarControllerApi23(fragment) else StatusNavBarController(
                    fragment
                )
            presenter.statusNavBarController.setListener(object :
                StatusNavBarController.OnChangeListener {
                // Every config change is both reported to the callback and stored in the cache
                // entry, which is what onResume reads back.
                override fun onConfigChanged(config: StatusNavBarConfig) {
                    webCallback.onWebConfigUpdated(config)
                    presenter.appCache?.entry?.statusNavBarConfig = config
                }
            })
            // Custom commands are added after the defaults, so a custom entry with the same key
            // replaces the default one.
            val customCommands = VkUiCommandsController.defaultCommands(fragment).toMutableMap().apply {
                webCallback.onWebCustomCommands()?.let { putAll(it) }
            }
            presenter.commandsController =
                VkUiCommandsController.create(bridge, disposables, customCommands)
            // The visitor event is sent once per view creation and its subscription is tied to
            // disposables; the commands controller also gets the same analytics.
            presenter.analytics?.let { analytics ->
                disposables.add(analytics.sendVisitorEvent())
                presenter.commandsController?.setAnalytics(analytics)
            }
        }
    }

    /**
     * Unlike onDestroyView, this only pauses the WebView and drops the reference; it does not
     * remove it from its parent, destroy it or dispose subscriptions.
     */
    override fun release() {
        currentWebView?.onPause()
        webViewHolder = null
    }

    override fun reset() {
        webViewClient.reset()
    }

    /**
     * Replays the fullscreen custom view and callback stored in the cache entry through the chrome
     * client; open so subclasses can change how it is restored.
     */
    protected open fun showCustomView(cachedEntry: AppCacheEntry) {
        chromeClient.onShowCustomView(
            cachedEntry.entry.fullScreenView,
            cachedEntry.entry.customViewCallback
        )
    }

    private fun restoreViewFromCache(entry: AppCacheEntry) {
        showCustomView(entry)

        // When the page does not need to reload, the cached WebView starts transparent and fades
        // to full opacity over 150 ms; post defers the animation to the view's message queue.
        if (bridge.presenter?.appCache?.needToLoadUrl == false) {
            currentWebView?.let { webView ->
                webView.alpha = 0F
                webView.post {
                    webView
                        .animate()
                        .alpha(1F)
                        .setDuration(150)
                        .setInterpolator(LinearInterpolator())
                        .start()
                }
            }
        }

        // A cached WebView may still be attached to its old parent, and adding a view that already
        // has a parent throws in Android, so it is detached here before onCreateContentView adds
        // it.
        val cachedWebView = entry.entry.webView
        (cachedWebView.parent as? ViewGroup)?.let { parent ->
            parent.removeView(entry.entry.webView)
            bridge.presenter?.view?.release()
        }
    }

    /**
     * Only RESULT_OK produces an event. status may be null, payload is parsed as a JSON object,
     * and request_id is included only when it is not blank; the event is built with CLOSE_APP's OK
     * result name.
     */
    private fun handleCloseApp(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val closeStatus = data?.getStringExtra("VkWebAppClose_status")
            val closePayload = data?.getStringExtra("VKWebAppClose_payload")
            val requestId = data?.getStringExtra("request_id")

            val jsonObject = JSONObject().apply {
                put("status", closeStatus)
                closePayload?.also { payload -> put("payload", JSONObject(payload)) }
                if (!requestId.isNullOrBlank()) put("request_id", requestId)
            }

            val event = createJsonEvent(
                JsApiMethodType.CLOSE_APP.okResult,
                jsonObject
            )
            bridge.sendEventForJsMethod(JsApiMethodType.CLOSE_APP, event)
        }
    }
}
