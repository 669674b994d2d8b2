package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * An event of the apps' activity feed: who did what in which app, and when.
 */
data class WebAppActivities(
    val appId: Long,
    val userId: Long,
    val text: String,
    val date: Long
) {
    companion object {
        fun parse(json: JSONObject) = WebAppActivities(
            json.optLong("app_id"),
            json.optLong("user_id"),
            json.optString("text"),
            json.optLong("date")
        )
    }
}
