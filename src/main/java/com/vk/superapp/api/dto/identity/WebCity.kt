/*
 * Holds a city parsed from JSON; id and title are required, while area and region default to empty
 * strings and importance to false when absent.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebCity(
    val id: Int,
    val title: String,
    val area: String,
    val region: String,
    val isImportant: Boolean
) {
    /**
     * Only an important value of exactly 1 sets the flag; 0, 2 or a missing key give false.
     */
    constructor(o: JSONObject) : this(
        o.getInt("id"),
        o.getString("title"),
        o.optString("area"),
        o.optString("region"),
        o.optInt("important") == 1
    )

    // Cities are compared by id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WebCity

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "WebCity(id=$id, title=$title, area=$area, region=$region, isImportant=$isImportant)"
    }
}
