/*
 * Holds one saved address parsed from JSON, including its nested label; every field uses a strict
 * getter, so a missing key throws JSONException instead of defaulting.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityAddress(
    val label: WebIdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val id: Int,
    val cityId: Int,
    val countryId: Int,
) {
    constructor(json: JSONObject) : this(
        WebIdentityLabel(json.getJSONObject("label")),
        json.getString("full_address"),
        json.getString("postal_code"),
        json.getString("specified_address"),
        json.getInt("id"),
        json.getInt("city_id"),
        json.getInt("country_id")
    )
}
