package com.vk.superapp.api.dto.checkout.model

import org.json.JSONObject

/**
 * The state of the user's VK Pay wallet, as the checkout reports it.
 */
class VkPayWallet(json: JSONObject?) {
    val status: String = json?.optString("status").orEmpty()
}
