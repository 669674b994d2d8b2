/*
 * Extends the SDK's API manager so that its executor is a SuperappOkHttpExecutor, and adds two
 * paths besides normal method calls. A SuperMethodCall is posted through the executor's own form
 * builder. A POST to a custom address runs a chain the caller supplies to read the answer. A
 * web-authorization GET is read into a WebAuthAnswer from its redirect or its JSON body. Both
 * extra paths are wrapped in RetryChainCall and executeWithExceptionAdjust.
 */
package com.vk.superapp.core.api

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.MethodChainCall
import com.vk.api.sdk.chain.RetryChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.superapp.core.api.call.HttpUrlGetCall
import com.vk.superapp.core.api.call.HttpUrlPostCall
import com.vk.superapp.core.api.models.WebAuthAnswer
import java.io.IOException
import okhttp3.HttpUrl
import org.json.JSONException
import org.json.JSONObject

/**
 * The API manager of the superapp: besides method calls it runs POSTs to addresses of their own
 * (through a chain that reads the answer) and web authorizations.
 */
open class SuperappApiManager(config: VKApiConfig) : VKApiManager(config) {

    /**
     * Relies on createExecutor below building a SuperappOkHttpExecutor.
     */
    val superappExecutor: SuperappOkHttpExecutor get() = executor as SuperappOkHttpExecutor

    override fun createExecutor(config: OkHttpExecutorConfig): OkHttpExecutor = SuperappOkHttpExecutor(config)

    override fun <T> createMethodChainCall(call: VKMethodCall, parser: VKApiResponseParser<T>?): ChainCall<T> {
        if (call !is SuperMethodCall) return super.createMethodChainCall(call, parser)
        return object : ChainCall<T>(this) {
            override fun call(args: ChainArgs): T {
                // A null reply becomes an illegal-response error, and checkError throws for an API
                // error in the text before parsing. With no parser the chain yields Unit through
                // an unchecked cast.
                val text = superappExecutor.execute(call, args)
                    ?: throw VKApiIllegalResponseException("Empty reply of ${call.method}")
                MethodChainCall.checkError(call.method, text)
                @Suppress("UNCHECKED_CAST")
                return parser?.parse(text) ?: (Unit as T)
            }
        }
    }

    /**
     * Runs the chain that sends the call and reads its answer, again on a network failure as often
     * as the call allows.
     */
    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    fun <T> execute(call: HttpUrlPostCall, chainCall: ChainCall<T>): T =
        executeWithExceptionAdjust(RetryChainCall(this, call.retryCountOnBackendError, chainCall))

    /**
     * The parameters that a web authorization redirects with (or answers as JSON); an "error" among
     * them is thrown as a VKWebAuthException.
     */
    @Throws(VKWebAuthException::class, VKApiException::class, IOException::class, InterruptedException::class)
    fun execute(call: HttpUrlGetCall): WebAuthAnswer {
        val chain = object : ChainCall<WebAuthAnswer>(this) {
            override fun call(args: ChainArgs): WebAuthAnswer {
                val params = LinkedHashMap<String, Any?>()
                superappExecutor.execute(call).use { response ->
                    val location = response.header("Location")
                    if (location != null) {
                        val url = response.request().url().resolve(location)
                            ?: throw VKApiIllegalResponseException("Bad redirect $location")
                        // The token may come in the fragment or in the query; the fragment wins
                        // when present. Example: a Location ending in #access_token=abc&user_id=5
                        // gives access_token=abc and user_id=5.
                        val query = url.encodedFragment() ?: url.encodedQuery().orEmpty()
                        // The localhost base only lets HttpUrl split and decode the parameter
                        // string; its host is never used.
                        val parsed = HttpUrl.get("http://localhost/?$query")
                        for (name in parsed.queryParameterNames()) params[name] = parsed.queryParameter(name)
                    } else {
                        val text = response.body()?.string().orEmpty()
                        val json = try {
                            JSONObject(text)
                        } catch (e: JSONException) {
                            throw VKApiIllegalResponseException(e)
                        }
                        // Every JSON value is stored as text, so a nested object becomes its JSON
                        // string.
                        for (name in json.keys()) params[name] = json.get(name).toString()
                    }
                }
                // An error from either branch becomes a VKWebAuthException. A missing access_token
                // gives an empty token, not an error.
                val error = params["error"] as String?
                if (error != null) throw VKWebAuthException(error, params["error_description"] as String?)
                return WebAuthAnswer(params["access_token"] as String? ?: "", params)
            }
        }
        return executeWithExceptionAdjust(RetryChainCall(this, call.retryCountOnBackendError, chain))
    }
}
