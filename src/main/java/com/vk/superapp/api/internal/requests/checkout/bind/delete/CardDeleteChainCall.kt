/*
 * Runs the prepared card-delete POST through the manager's executor and turns the reply body into
 * a CardDeleteResponse.
 */
package com.vk.superapp.api.internal.requests.checkout.bind.delete

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.superapp.api.dto.checkout.response.CardDeleteResponse
import com.vk.superapp.core.api.SuperappOkHttpExecutor
import com.vk.superapp.core.api.call.HttpUrlPostCall
import org.json.JSONObject
import org.json.JSONTokener

class CardDeleteChainCall(
    private val request: HttpUrlPostCall,
    manager: VKApiManager
) : ChainCall<CardDeleteResponse>(manager) {

    override fun call(args: ChainArgs): CardDeleteResponse {
        // The cast requires the manager's executor to be a SuperappOkHttpExecutor, or it throws
        // ClassCastException; a null body becomes a VKApiException.
        val response = (manager.executor as SuperappOkHttpExecutor).execute(request, args)
            ?: throw VKApiException("Response returned null instead of valid string response")
        // A body that parses to anything but a JSON object fails this cast.
        val json = JSONTokener(response).nextValue() as JSONObject
        return CardDeleteResponse(json)
    }
}
