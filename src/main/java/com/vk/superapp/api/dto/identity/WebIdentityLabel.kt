package com.vk.superapp.api.dto.identity

import org.json.JSONObject

/**
 * The name a user gave one of his phones, e-mails or addresses ("home", "work" ...).
 */
data class WebIdentityLabel(val id: Int, val name: String) {
    constructor(json: JSONObject) : this(json.optInt("id"), json.optString("name"))
}
