/*
 * Collects a method's parameters as strings. onExecute then adds the config's language and device
 * id, picks the API version and runs the call through the manager with this request as the parser.
 * parse(String) wraps the reply in a JSONObject, and subclasses read it in parse(JSONObject).
 */
package com.vk.api.sdk.requests

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import java.io.IOException
import org.json.JSONObject

/**
 * One call of an API method with its parameters; parse(r) turns the reply's JSON into the result.
 */
open class VKRequest<T> @JvmOverloads constructor(
    var method: String,
    var requestApiVersion: String? = null
) : ApiCommand<T>(), VKApiResponseParser<T> {

    /**
     * onExecute writes lang and device_id into this map, so they stay for any later run of the
     * same request.
     */
    val params = LinkedHashMap<String, String>()

    /**
     * A null value is skipped, leaving any earlier value of that name in place.
     */
    fun addParam(name: String, value: String?): VKRequest<T> = apply { if (value != null) params[name] = value }

    fun addParam(name: String, value: Int): VKRequest<T> = apply { params[name] = value.toString() }

    fun addParam(name: String, value: Long): VKRequest<T> = apply { params[name] = value.toString() }

    fun addParam(name: String, value: Boolean): VKRequest<T> = apply { params[name] = if (value) "1" else "0" }

    /**
     * Elements are joined by commas, e.g. listOf(1, 2, 3) gives "1,2,3".
     */
    fun addParam(name: String, values: Collection<*>): VKRequest<T> = apply { params[name] = values.joinToString(",") }

    protected open fun createBaseCallBuilder(config: VKApiConfig): VKMethodCall.Builder = VKMethodCall.Builder()

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    override fun onExecute(manager: VKApiManager): T {
        val config = manager.config
        if (!params.containsKey("lang")) params["lang"] = config.lang
        if (!params.containsKey("device_id") && config.deviceId.value.isNotEmpty()) {
            params["device_id"] = config.deviceId.value
        }
        // The constructor's version wins, then a "v" parameter, then the config's.
        val version = requestApiVersion ?: params["v"] ?: config.version
        val call = createBaseCallBuilder(config)
            .args(params)
            .method(method)
            .version(version)
            .build()
        return manager.execute(call, this)
    }

    /**
     * A reply that is not a JSON object throws JSONException.
     */
    @Throws(Exception::class)
    override fun parse(response: String): T = parse(JSONObject(response))

    /**
     * The result of a reply; by default nothing is read (for methods whose reply does not matter).
     */
    @Suppress("UNCHECKED_CAST")
    open fun parse(r: JSONObject): T = Unit as T
}
