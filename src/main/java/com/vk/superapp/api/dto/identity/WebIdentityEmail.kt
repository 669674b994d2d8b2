/*
 * Parses one of the user's e-mail entries from JSON; a missing label, email or id throws
 * JSONException.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityEmail(val label: WebIdentityLabel, val email: String, val id: Int) {
    constructor(json: JSONObject) : this(
        WebIdentityLabel(json.getJSONObject("label")),
        json.getString("email"),
        json.getInt("id")
    )
}
