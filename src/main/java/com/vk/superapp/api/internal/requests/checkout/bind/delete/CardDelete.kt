/*
 * Deletes a bound card through the checkout service. onExecute posts a JSON body holding the auth
 * data and the card id, and the manager runs that call through CardDeleteChainCall, which parses
 * the reply.
 */
package com.vk.superapp.api.internal.requests.checkout.bind.delete

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.dto.checkout.response.CardDeleteResponse
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall
import okhttp3.RequestBody
import org.json.JSONObject

class CardDelete(
    private val authData: JSONObject,
    private val cardId: String
) : ApiCommand<CardDeleteResponse>() {
    override fun onExecute(manager: VKApiManager): CardDeleteResponse {
        // A new SuperappApiManager is built from the shared config on each execution.
        val superappApiManager = SuperappApiManager(manager.config)
        // The card id goes under bind_id, and authData is nested as an object rather than as a
        // string.
        val body = RequestBody.create(
            SuperappApi.VkPayCheckout.APPLICATION_JSON_MEDIA_TYPE,
            JSONObject()
                .put("auth_data", authData)
                .put("bind_id", cardId)
                .toString()
        )
        val request = HttpUrlPostCall("https://checkout-test.example/vksdk/0.1/bind_delete", body = body)
        return superappApiManager.execute(call = request, chainCall = CardDeleteChainCall(request, manager))
    }

    companion object
}
