/*
 * Executes the prepared checkout init POST with the chain arguments and parses the reply body into
 * a PaymentMethodsResponse.
 */
package com.vk.superapp.api.internal.requests.checkout.methods

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.superapp.api.dto.checkout.response.PaymentMethodsResponse
import com.vk.superapp.core.api.SuperappOkHttpExecutor
import com.vk.superapp.core.api.call.HttpUrlPostCall
import org.json.JSONObject
import org.json.JSONTokener

class PayMethodsChainCall(
    private val request: HttpUrlPostCall,
    manager: VKApiManager
) : ChainCall<PaymentMethodsResponse>(manager) {

    override fun call(args: ChainArgs): PaymentMethodsResponse {
        // Requires the manager's executor to be a SuperappOkHttpExecutor, or the cast throws; a
        // null body is turned into a VKApiException.
        val response = (manager.executor as SuperappOkHttpExecutor).execute(request, args)
            ?: throw VKApiException("Response returned null instead of valid string response")
        // JSON that is not an object fails the cast.
        val json = JSONTokener(response).nextValue() as JSONObject
        return PaymentMethodsResponse(json)
    }
}
