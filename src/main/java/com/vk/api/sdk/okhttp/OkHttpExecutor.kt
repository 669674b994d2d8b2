/*
 * Sends API traffic over the OkHttp client given by the config's provider. A method call becomes a
 * form POST to "<endpoint>/<method>" with the version and a token. An upload becomes a multipart
 * POST to its own URL. Both paths end in executeRequest, which returns the body's text.
 */
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends API calls with OkHttp: a method call as a form POST to the endpoint with the token, and an
 * upload as a multipart POST.
 */
open class OkHttpExecutor(protected val config: OkHttpExecutorConfig) {

    /**
     * Volatile, so a token set by setCredentials on one thread is seen by requests on others.
     */
    @Volatile
    var accessToken: String = config.apiConfig.accessToken.value
        protected set

    @Volatile
    var secret: String? = config.apiConfig.secret.value
        protected set

    fun setCredentials(accessToken: String, secret: String?) {
        this.accessToken = accessToken
        this.secret = secret
    }

    protected open fun client(timeoutMs: Long): OkHttpClient {
        val client = config.apiConfig.okHttpProvider.getClient()
        // A timeout of zero or less keeps the shared client as it is; otherwise a derived client
        // gets the timeout for both reading and connecting.
        if (timeoutMs <= 0) return client
        return client.newBuilder()
            .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * The reply's text of a method call.
     */
    @Throws(InterruptedException::class, IOException::class, VKApiIllegalResponseException::class)
    open fun execute(call: VKMethodCall): String? {
        val form = FormBody.Builder()
        for ((key, value) in call.args) {
            // The access_token arg is left out here so that the token is added only once, below.
            if (key != "access_token") form.add(key, value)
        }
        // An explicit "v" arg wins; otherwise the call's version is used, or the config's when
        // that is empty.
        if (!call.args.containsKey("v")) form.add("v", call.version.ifEmpty { config.version })
        // A token in the call's args wins over the executor's; an empty token is not sent at all.
        val token = call.args["access_token"] ?: accessToken
        if (token.isNotEmpty()) form.add("access_token", token)
        val request = Request.Builder()
            .url("${config.endpoint}/${call.method}")
            .post(form.build())
            .build()
        return executeRequest(request, config.defaultTimeoutMs)
    }

    /**
     * The reply's text of an upload.
     */
    @Throws(InterruptedException::class, IOException::class, VKApiIllegalResponseException::class)
    open fun execute(call: VKHttpPostCall, listener: VKApiProgressListener?): String? {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in call.args) {
            body.addFormDataPart(key, value)
        }
        val resolver = config.context.contentResolver
        for ((key, file) in call.files) {
            // Each file is read whole into memory; a URI the resolver cannot open fails the upload
            // with IOException.
            val bytes = resolver.openInputStream(file.uri)?.use { it.readBytes() }
                ?: throw IOException("Cannot read ${file.uri}")
            body.addFormDataPart(key, file.fileName, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
        }
        val request = Request.Builder().url(call.url).post(body.build()).build()
        // The call's own timeout wins when positive.
        val timeout = if (call.timeoutMs > 0) call.timeoutMs else config.postRequestsTimeout
        val text = executeRequest(request, timeout)
        // Progress is reported just once, as 1 of 1, after the reply arrives.
        listener?.onProgress(1, 1)
        return text
    }

    @Throws(IOException::class)
    protected open fun executeRequest(request: Request, timeoutMs: Long): String? {
        // An interrupted thread stops before anything is sent.
        if (Thread.currentThread().isInterrupted) throw InterruptedException()
        // use closes the response; a reply without a body gives null.
        client(timeoutMs).newCall(request).execute().use { response ->
            return response.body()?.string()
        }
    }
}
