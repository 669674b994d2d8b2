package com.vk.superapp.api.dto.checkout.response

import com.vk.superapp.api.dto.checkout.model.VkCardBindList
import com.vk.superapp.api.dto.checkout.model.VkPayWallet
import org.json.JSONObject

/**
 * Response from dmr with the available payment methods
 */
data class PaymentMethodsResponse(
    override val status: String,
    val bindList: VkCardBindList? = null,
    val wallet: VkPayWallet? = null
) : DmrCheckoutResponse {

    //decode response: the status is taken from errcode
    internal constructor(jo: JSONObject) : this(
        status = jo.optString("errcode"),
        bindList = VkCardBindList(jo.optJSONArray("bind_list")),
        wallet = VkPayWallet(jo.optJSONObject("wallet"))
    )
}
