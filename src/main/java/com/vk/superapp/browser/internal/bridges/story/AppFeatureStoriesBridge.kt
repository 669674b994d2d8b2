/*
 * Declares a support check and a story-box request taking a context and JSON data.
 */
package com.vk.superapp.browser.internal.bridges.story

import android.content.Context

import org.json.JSONObject

interface AppFeatureStoriesBridge {

    fun isSupportStoryBox(): Boolean
    fun getStoryBox(context: Context, data: JSONObject)
}
