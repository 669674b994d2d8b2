/*
 * Bottom-sheet button listener: a click runs the browser view's add-to-favorites action, then adds
 * result=true to the given params and sends them to the page as the OK event for ADD_TO_FAVORITES.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import org.json.JSONObject

internal class AddToFavoritesListener(
    private val browserView: VkBrowserView,
    appId: String,
    appUrl: String,
    context: Context,
    private val params: JSONObject
) : WebAppBottomSheetData.OnButtonClickedListener {

    override fun onClicked() {
        browserView.doAddToFavorites()
        // put changes the caller's JSONObject in place and replaces any existing "result" key.
        params.put("result", true)
        browserView.androidBridge.sendEventOK(
            JsApiMethodType.ADD_TO_FAVORITES,
            params
        )
    }
}
