/*
 * Requests the available payment methods. onExecute posts the auth data to the checkout init
 * endpoint and hands the call to PayMethodsChainCall, whose parsed reply becomes the result.
 */
package com.vk.superapp.api.internal.requests.checkout.methods

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.dto.checkout.response.PaymentMethodsResponse
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall
import okhttp3.RequestBody
import org.json.JSONObject

class PaymentMethods(
    private val authData: JSONObject
) : ApiCommand<PaymentMethodsResponse>() {

    override fun onExecute(manager: VKApiManager): PaymentMethodsResponse {
        // A new SuperappApiManager is built from the shared config on each execution.
        val superappApiManager = SuperappApiManager(manager.config)
        // The body holds only auth_data, serialized as a JSON object string and sent with the JSON
        // media type.
        val body = RequestBody.create(
            SuperappApi.VkPayCheckout.APPLICATION_JSON_MEDIA_TYPE,
            JSONObject()
                .put("auth_data", authData)
                .toString()
        )
        val request = HttpUrlPostCall("https://checkout-test.example/vksdk/0.1/init", body = body)
        return superappApiManager
            .execute(call = request, chainCall = PayMethodsChainCall(request, manager))
    }

    companion object
}
