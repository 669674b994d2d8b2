package com.vk.superapp.api.dto.checkout.response

import org.json.JSONObject

/**
 * Response from dmr to a card deletion request
 */
data class CardDeleteResponse(
    override val status: String
) : DmrCheckoutResponse {

    //decode response: the status is taken from errcode
    internal constructor(jo: JSONObject) : this(
        status = jo.optString("errcode")
    )

}
