/*
 * Provides bridge helpers for encoding URL components and turning a JSON array of URLs into
 * screen-sized image entries.
 */
package com.vk.superapp.browser.internal.bridges

import android.net.Uri
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import java.net.URLEncoder
import org.json.JSONArray

internal object BridgeUtils {

    fun encodeForUrl(string: String): String {
        // URLEncoder writes spaces as '+', so this turns "a b" into "a%20b"; a literal plus was
        // already encoded as "%2B" and is unaffected.
        return URLEncoder.encode(string, "utf-8").replace("+", "%20")
    }

    fun parseImageUrls(array: JSONArray?): List<WebImage> {
        val length = array?.length() ?: 0
        if (array == null || length == 0) {
            return mutableListOf()
        }
        val arrayUrls = mutableListOf<String>()
        for (index in 0 until length) {
            val url = array.optString(index)
            // A parse failure yields a null scheme, which then counts as unsupported.
            val scheme = kotlin.runCatching {
                Uri.parse(url).scheme
            }.getOrNull()

            val canParse = scheme == "http" || scheme == "https"

            // A single non-http(s) URL invalidates the whole array
            if (canParse) {
                arrayUrls.add(url)
            } else {
                return mutableListOf()
            }
        }
        // Each image gets one size equal to the current screen width and height, not its own
        // dimensions.
        return arrayUrls.map {
            val width = Screen.width()
            val height = Screen.height()
            WebImage(listOf(WebImageSize(it, width, height)))
        }
    }
}
