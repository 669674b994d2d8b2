package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * Who is banned and the token and secret the ban page is opened with.
 */
data class BanInfo(val memberName: String?, val accessToken: String?, val secret: String?) {

    companion object {
        fun parse(json: JSONObject) = BanInfo(
            json.optString("member_name").ifEmpty { null },
            json.optString("access_token").ifEmpty { null },
            json.optString("secret").ifEmpty { null }
        )
    }
}
