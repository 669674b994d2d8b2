/*
 * Picks a widget button's action by its JSON "type"; a null object or an unrecognized type yields
 * null.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * What a widget's button does, chosen by the JSON "type".
 */
abstract class WebAction : Parcelable {

    /**
     * The base class writes no fields to a Parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        fun parse(json: JSONObject?): WebAction? = when (json?.optString("type")) {
            "open_url" -> WebActionOpenUrl.parse(json)
            "open_internal_vkui" -> WebActionOpenInternalVkUi.parse(json)
            else -> null
        }
    }
}
