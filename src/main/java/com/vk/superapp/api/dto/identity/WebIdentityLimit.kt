package com.vk.superapp.api.dto.identity

import org.json.JSONObject

/**
 * How many entries of a type ("phone", "email", "address") a user may keep.
 */
data class WebIdentityLimit(val type: String, val max: Int) {
    constructor(json: JSONObject) : this(json.getString("type"), json.getInt("max"))
}
