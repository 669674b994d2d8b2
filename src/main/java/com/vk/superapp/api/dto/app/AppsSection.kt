/*
 * Parses one catalog section from JSON: its item objects become WebApiApplication values and
 * view_type picks the layout enum.
 */
package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * A section of the catalog with the apps in it; count is the section's size on the server.
 */
data class AppsSection(
    val id: String,
    val apps: List<WebApiApplication>,
    val title: String,
    val count: Int,
    val viewType: ViewType
) {
    enum class ViewType(val value: String) {
        LIST_SIMPLE("list_simple"), LIST_BANNER("list_banner"), LIST_HORIZONTAL("list_horizontal");

        companion object {
            /**
             * Any unknown or missing view_type falls back to LIST_SIMPLE.
             */
            fun from(value: String): ViewType = values().firstOrNull { it.value == value } ?: LIST_SIMPLE
        }
    }

    companion object {
        fun parse(json: JSONObject): AppsSection {
            val items = json.optJSONArray("items")
            // Non-object entries are dropped by filterNotNull, and a missing items array gives no
            // apps. WebApiApplication.parse uses getLong for id, so one item without an id throws
            // and fails the whole section.
            val apps = List(items?.length() ?: 0) { items!!.optJSONObject(it) }
                .filterNotNull()
                .map { WebApiApplication.parse(it) }
            // count falls back to the number of parsed apps when the key is absent, e.g. three
            // items and no count give 3.
            return AppsSection(
                json.optString("id"),
                apps,
                json.optString("title"),
                json.optInt("count", apps.size),
                ViewType.from(json.optString("view_type"))
            )
        }
    }
}
