package com.vk.superapp.bridges.js

import android.webkit.JavascriptInterface

/**
 * VK Games JS methods with @JavascriptInterface annotation.
 */
public interface JsVkGamesBridge {

    /**
     * Called from page JavaScript with a raw string, off the main thread.
     */
    @JavascriptInterface
    public fun VKWebAppShowOrderBox(data: String)

    @JavascriptInterface
    public fun VKWebAppShowRequestBox(data: String)
}
