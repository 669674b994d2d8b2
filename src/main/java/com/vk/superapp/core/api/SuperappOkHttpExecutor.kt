/*
 * Adds three ways of sending to the SDK's OkHttp executor. The first posts a method call as a form
 * to its own url or to the API endpoint. The second posts a ready body to a given address. The
 * third makes a web-authorization GET that does not follow redirects. The first two return body
 * text through executeRequest, while the third returns the open Response, which the caller must
 * close.
 */
package com.vk.superapp.core.api

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.superapp.core.api.call.HttpUrlGetCall
import com.vk.superapp.core.api.call.HttpUrlPostCall
import java.io.IOException
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Also sends calls to addresses of their own: method calls with their own url or without the token,
 * POSTs of a ready body, and the GET of a web authorization.
 */
open class SuperappOkHttpExecutor(config: OkHttpExecutorConfig) : OkHttpExecutor(config) {

    @Throws(InterruptedException::class, IOException::class)
    open fun execute(call: SuperMethodCall, args: ChainArgs): String? {
        val form = FormBody.Builder()
        // access_token is held back here and added last, after the code checks whether the call
        // may carry one.
        for ((key, value) in call.args) {
            if (key != "access_token") form.add(key, value)
        }
        // v is added only when the call didn't set it; an empty call version falls back to the
        // config's.
        if (!call.args.containsKey("v")) form.add("v", call.version.ifEmpty { config.version })
        if (args.hasCaptcha()) {
            form.add("captcha_sid", args.captchaSid!!)
            form.add("captcha_key", args.captchaKey!!)
        }
        if (args.userConfirmed) form.add("confirm", "1")
        // The call's own token wins over the executor's. Nothing is sent if forceRemoveAccessToken
        // is set or the token is empty.
        val token = call.args["access_token"] ?: accessToken
        if (!call.forceRemoveAccessToken && token.isNotEmpty()) form.add("access_token", token)
        val request = Request.Builder()
            .url(call.url ?: "${config.endpoint}/${call.method}")
            .post(form.build())
            .build()
        return executeRequest(request, config.defaultTimeoutMs)
    }

    @Throws(InterruptedException::class, IOException::class)
    open fun execute(call: HttpUrlPostCall, args: ChainArgs): String? {
        val url = HttpUrl.get(call.url).newBuilder()
        if (args.hasCaptcha()) {
            url.addQueryParameter("captcha_sid", args.captchaSid)
            url.addQueryParameter("captcha_key", args.captchaKey)
        }
        val request = Request.Builder().url(url.build()).post(call.body).build()
        return executeRequest(request, call.timeoutMs)
    }

    /**
     * The answer of a web authorization: the redirect it asks for, or the page itself.
     */
    @Throws(InterruptedException::class, IOException::class)
    open fun execute(call: HttpUrlGetCall): Response {
        val url = HttpUrl.get(call.url).newBuilder()
        // The executor's token goes under the name the call chooses, replacing any existing value.
        if (accessToken.isNotEmpty()) url.setQueryParameter(call.accessTokenParameterName, accessToken)
        if (Thread.currentThread().isInterrupted) throw InterruptedException()
        // Redirects are turned off so the caller can read the token from the Location header.
        val client = client(call.timeoutMs).newBuilder().followRedirects(false).followSslRedirects(false).build()
        return client.newCall(Request.Builder().url(url.build()).get().build()).execute()
    }
}
