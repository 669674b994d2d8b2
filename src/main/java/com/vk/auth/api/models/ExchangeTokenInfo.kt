/*
 * Builds token-exchange details from JSON by parsing the nested "profile" object into ProfileInfo
 * and reading a notification count.
 */
package com.vk.auth.api.models

import org.json.JSONException
import org.json.JSONObject

class ExchangeTokenInfo(
    val profileInfo: ProfileInfo,
    val notificationsCount: Int
) {

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): ExchangeTokenInfo {
            val profileInfo = ProfileInfo.parse(json.getJSONObject("profile"))
            // Falls back to -1 when "notification_counter" is missing or cannot be read as a
            // number.
            val notificationsCount = json.optInt("notification_counter", -1)

            return ExchangeTokenInfo(profileInfo, notificationsCount)
        }
    }

}
