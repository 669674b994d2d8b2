/*
 * Declares two page-callable methods that each take a string. VKWebAppGetAuthToken declares
 * JSONException for Java callers.
 */
package com.vk.superapp.bridges.js

import android.webkit.JavascriptInterface
import org.json.JSONException

/**
 * VK Connect JS methods with @JavascriptInterface annotation.
 */
public interface JsVkConnectBridge {

    @JavascriptInterface
    @Throws(JSONException::class)
    public fun VKWebAppGetAuthToken(data: String)

    @JavascriptInterface
    public fun VKWebAppGetSilentToken(data: String)
}
