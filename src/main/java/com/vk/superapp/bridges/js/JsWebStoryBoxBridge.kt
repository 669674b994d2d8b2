/*
 * Exposes one page-callable method that receives its argument as a string.
 */
package com.vk.superapp.bridges.js

import android.webkit.JavascriptInterface

public interface JsWebStoryBoxBridge {

    @JavascriptInterface
    public fun VKWebAppShowStoryBox(data: String)
}
