/*
 * Parses one of the user's phone entries, taking the number from "phone_number"; a missing field
 * throws JSONException.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityPhone(val label: WebIdentityLabel, val number: String, val id: Int) {
    constructor(json: JSONObject) : this(
        WebIdentityLabel(json.getJSONObject("label")),
        json.getString("phone_number"),
        json.getInt("id")
    )
}
