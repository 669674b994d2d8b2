/*
 * Lists the methods a web page can call on the host through an object exposed to WebView
 * JavaScript. Each method takes one string from the page and returns nothing, so any reply has to
 * go back by another route. Extending JsVkPayBridge puts the pay-form method on the same object.
 * WebView exposes only methods annotated with @JavascriptInterface to scripts.
 */
package com.vk.superapp.bridges.js

import android.webkit.JavascriptInterface
import org.json.JSONException

/**
 * JS methods with @JavascriptInterface annotation.
 */
public interface JsBrowserBridge : JsVkPayBridge {
    @JavascriptInterface
    public fun VKWebAppAddToCommunity(data: String)

    @JavascriptInterface
    public fun VKWebAppAllowMessagesFromGroup(data: String)

    @JavascriptInterface
    public fun VKWebAppCopyText(data: String)

    @JavascriptInterface
    public fun VKWebAppDenyNotifications(data: String)

    @JavascriptInterface
    public fun VKWebAppGetAds(data: String)

    @JavascriptInterface
    public fun VKWebAppInit(data: String)

    @JavascriptInterface
    public fun VKWebAppJoinGroup(data: String)

    @JavascriptInterface
    public fun VKWebAppOpenCodeReader(data: String)

    @JavascriptInterface
    public fun VKWebAppSendPayload(data: String)

    @JavascriptInterface
    public fun VKWebAppShowImages(data: String)

    @JavascriptInterface
    public fun VKWebAppShowWallPostBox(data: String)

    @JavascriptInterface
    public fun VKWebAppAllowNotifications(data: String)

    @JavascriptInterface
    public fun VKWebAppClose(data: String)

    @JavascriptInterface
    public fun VKWebAppFlashGetInfo(data: String)

    @JavascriptInterface
    public fun VKWebAppFlashSetLevel(data: String)

    @JavascriptInterface
    public fun VKWebAppGetCommunityAuthToken(data: String)

    @JavascriptInterface
    public fun VKWebAppOpenApp(data: String)

    @JavascriptInterface
    @Throws(JSONException::class)
    public fun VKWebAppOpenPackage(data: String)

    @JavascriptInterface
    public fun VKWebAppSetViewSettings(data: String)

    @JavascriptInterface
    public fun VKWebAppSubscribeStoryApp(data: String)

    @JavascriptInterface
    @Throws(JSONException::class)
    public fun VKWebAppShowCommunityWidgetPreviewBox(data: String)

    /**
     * This is the same JSONException declaration as above, for the storage keys call.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    public fun VKWebAppStorageGetKeys(data: String)
}
