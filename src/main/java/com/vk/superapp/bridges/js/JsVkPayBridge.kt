package com.vk.superapp.bridges.js

import android.webkit.JavascriptInterface
import java.io.UnsupportedEncodingException

/**
 * VK Pay JS methods with @JavascriptInterface annotation.
 */
public interface JsVkPayBridge {

    /**
     * Handling may throw UnsupportedEncodingException during a character-encoding conversion.
     */
    @JavascriptInterface
    @Throws(UnsupportedEncodingException::class)
    public fun VKWebAppOpenPayForm(data: String)
}
