package com.vk.auth.api.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.superapp.core.api.SuperappOkHttpExecutor
import com.vk.superapp.core.api.call.HttpUrlPostCall
import com.vk.superapp.core.api.models.AuthAnswer
import org.json.JSONException
import org.json.JSONObject

/**
 * Posts a sign-in to the token endpoint and reads its answer, whatever the HTTP status: an error
 * comes back inside the answer.
 */
class OAuthHttpUrlChainCall(
    manager: VKApiManager,
    private val executor: OkHttpExecutor,
    private val call: HttpUrlPostCall
) : ChainCall<AuthAnswer>(manager) {

    override fun call(args: ChainArgs): AuthAnswer {
        val text = (executor as SuperappOkHttpExecutor).execute(call, args)
            ?: throw VKApiIllegalResponseException("Empty reply of ${call.url}")
        return try {
            AuthAnswer(JSONObject(text))
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }
}
