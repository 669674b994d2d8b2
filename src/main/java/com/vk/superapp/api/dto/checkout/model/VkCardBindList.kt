package com.vk.superapp.api.dto.checkout.model

import org.json.JSONArray

/**
 * The ids of the cards bound to the wallet (what a card is deleted by).
 */
class VkCardBindList(json: JSONArray?) {
    val bindIds: List<String> = List(json?.length() ?: 0) { json!!.optJSONObject(it)?.optString("bind_id").orEmpty() }
}
