package com.vk.superapp.api.internal

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.requests.VKRequest
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.extensions.toUiObservable
import io.reactivex.Observable

/**
 * A superapp API method: sent with the superapp's API manager, parsed by parse(r).
 */
open class WebApiRequest<T>(method: String, requestApiVersion: String? = null) : VKRequest<T>(method, requestApiVersion) {

    protected fun getConfig(): VKApiConfig = SuperappApiCore.apiConfig

    /**
     * A null value is not sent.
     */
    fun param(key: String, value: String?) = addParam(key, value)

    fun param(key: String, value: Int) = addParam(key, value)

    fun param(key: String, value: Long) = addParam(key, value)

    fun param(key: String, value: Boolean) = addParam(key, value)

    /**
     * The values joined with commas.
     */
    fun param(key: String, values: Array<String>) = addParam(key, values.joinToString(","))

    override fun createBaseCallBuilder(config: VKApiConfig): VKMethodCall.Builder = WebApiMethodCall.Builder()

    /**
     * Sends the request when subscribed (on the io scheduler) and answers on the main thread.
     */
    fun toUiObservable(): Observable<T> = toUiObservable(SuperappApiCore.apiManager)
}
