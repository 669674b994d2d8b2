/*
 * Holds a country; the JSON constructor fills only id and name, taking the name from the title
 * key, while code and phone code stay null and importance stays false.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebCountry(
    val id: Int,
    val name: String?,
    val code: String?,
    val phoneCode: String?,
    val isImportant: Boolean
) {
    constructor(jsonObject: JSONObject) : this(
        id = jsonObject.optInt("id"),
        name = jsonObject.optString("title"),
        code = null,
        phoneCode = null,
        isImportant = false
    )

    override fun toString(): String {
        return "WebCountry(id=$id, name=$name, code=$code, phoneCode=$phoneCode, isImportant=$isImportant)"
    }
}
