/*
 * Turns a VKMethodCall into one request and its result. It rebuilds the call with any captcha
 * answer or confirmation from ChainArgs and sends it through the OkHttpExecutor. checkError then
 * turns an API error into an exception, and only after that does the parser see the text. Wrapping
 * chain calls set ChainArgs before calling it again.
 */
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends a method call (with the captcha or confirmation of args) and reads the reply: an "error"
 * or "execute_errors" becomes a VKApiExecutionException, anything else goes to the parser.
 */
open class MethodChainCall<T>(
    manager: VKApiManager,
    private val okHttpExecutor: OkHttpExecutor,
    private val call: VKMethodCall,
    private val parser: VKApiResponseParser<T>?
) : ChainCall<T>(manager) {

    @Throws(Exception::class)
    override fun call(args: ChainArgs): T {
        // The args are handed over as a copy, so whatever the builder adds cannot reach call.args,
        // and each run starts from the call's own arguments.
        val builder = VKMethodCall.Builder()
            .method(call.method)
            .version(call.version)
            .args(LinkedHashMap(call.args))
            .retryCount(call.retryCount)
            .allowNoAuth(call.allowNoAuth)
        if (args.hasCaptcha()) {
            builder.args("captcha_sid", args.captchaSid!!)
            builder.args("captcha_key", args.captchaKey!!)
        }
        if (args.userConfirmed) {
            builder.args("confirm", "1")
        }
        val response = okHttpExecutor.execute(builder.build())
            ?: throw VKApiIllegalResponseException("Empty reply of ${call.method}")
        checkError(call.method, response)
        // With no parser, or a parser that returns null, the result is Unit cast to T.
        @Suppress("UNCHECKED_CAST")
        return parser?.parse(response) ?: (Unit as T)
    }

    companion object {
        @JvmStatic
        @Throws(VKApiExecutionException::class)
        fun checkError(method: String, response: String) {
            val json = try {
                JSONObject(response)
            } catch (e: JSONException) {
                // A reply that is not a JSON object raises nothing here; reading it is left to the
                // parser.
                return
            }
            json.optJSONObject("error")?.let { throw VKApiExecutionException.parse(it, method) }
            // Reached only without an "error" object; an empty execute_errors array passes.
            json.optJSONArray("execute_errors")?.let {
                if (it.length() > 0) throw VKApiExecutionException.parseExecuteErrors(it, method)
            }
        }
    }
}
