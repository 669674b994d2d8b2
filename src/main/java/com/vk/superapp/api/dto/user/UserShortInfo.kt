/*
 * Builds a short user record from one JSON object. Each name, id and flag key is required, so a
 * missing or mistyped one makes parse throw JSONException. The photo comes from
 * WebImage.CREATOR.parse, given the "photo_" prefix and the same object.
 */
package com.vk.superapp.api.dto.user

import com.vk.superapp.api.dto.app.WebImage

import org.json.JSONException
import org.json.JSONObject

data class UserShortInfo(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val isClosed: Boolean,
    val canAccessClosed: Boolean,
    val photo: WebImage
) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): UserShortInfo {
            return UserShortInfo(
                json.getInt("id"),
                json.getString("first_name"),
                json.getString("last_name"),
                json.getBoolean("is_closed"),
                json.getBoolean("can_access_closed"),
                WebImage.CREATOR.parse("photo_", json)
            )
        }
    }
}
