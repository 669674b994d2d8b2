/*
 * Holds one app permission scope parsed from JSON, where name and title are required keys.
 */
package com.vk.auth.api.models

import org.json.JSONObject

data class AppScope(
        val name: String,
        val title: String,
        val description: String?
) {

    companion object {

        fun parse(json: JSONObject): AppScope {
            // A missing or blank description is stored as null.
            val description = json.optString("description")
            return AppScope(
                    name = json.getString("name"),
                    title = json.getString("title"),
                    description = if (description.isNullOrBlank()) null else description
            )
        }

    }

}
