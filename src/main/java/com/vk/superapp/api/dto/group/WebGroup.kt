/*
 * Holds a group's id, name and photo_100 url, read from JSON where missing keys fall back to
 * optLong/optString defaults.
 */
package com.vk.superapp.api.dto.group

import org.json.JSONObject

class WebGroup(
    val id: Long,
    var name: String,
    var photo: String
) {
    companion object {
        fun fromJson(gr: JSONObject): WebGroup {
            return WebGroup(
                id = gr.optLong("id"),
                name = gr.optString("name"),
                photo = gr.optString("photo_100")
            )
        }
    }
}
