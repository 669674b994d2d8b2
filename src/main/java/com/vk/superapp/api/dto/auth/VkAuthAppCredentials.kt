package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * A token that a VK app of the same user was given, with its user.
 */
data class VkAuthAppCredentials(val userId: Long, val accessToken: String, val secret: String?) {
    companion object {
        fun parse(json: JSONObject) = VkAuthAppCredentials(
            json.optLong("user_id"),
            json.optString("access_token"),
            json.optString("secret").ifEmpty { null }
        )
    }
}
