/*
 * Converts a group's short profile between a JSON object and this data class, with toJson writing
 * back the keys that parse reads, plus one photo_ key per image width.
 */
package com.vk.superapp.api.dto.group

import com.vk.superapp.api.dto.app.WebImage
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

data class WebGroupShortInfo(
    val info: WebGroup,
    val screenName: String,
    val isClosed: Int,
    val type: String,
    val isMember: Int,
    val description: String,
    val photo: WebImage
) {
    fun toJson(): JSONObject {
        return JSONObject().also {
            it.put("id", info.id)
            it.put("name", info.name)
            it.put("screen_name", screenName)
            it.put("is_closed", isClosed)
            it.put("type", type)
            it.put("is_member", isMember)
            it.put("description", description)
            // Width 50 yields key photo_50; images sharing a width keep only the later url.
            for (size in photo.images) {
                it.put("photo_" + size.width, size.url)
            }
        }
    }

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebGroupShortInfo {
            // getString and getInt throw JSONException when screen_name, is_closed or type is
            // absent, while is_member and description default to 0 and empty.
            return WebGroupShortInfo(
                WebGroup.fromJson(json),
                json.getString("screen_name"),
                json.getInt("is_closed"),
                json.getString("type"),
                json.optInt("is_member"),
                json.optString("description"),
                photo = WebImage.CREATOR.parse("photo_", json)
            )
        }
    }
}
