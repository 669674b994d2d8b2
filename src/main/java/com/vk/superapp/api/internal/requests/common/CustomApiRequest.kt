/*
 * Sends one HTTP call to a base url plus an optional method-name path, using the OkHttp client
 * from the shared SDK config. buildRequest puts parameters in the query string for GET and HEAD,
 * and in a form body or a caller-supplied raw body for other methods. The query and form variants
 * also add v, lang, https and device_id. toUiObservable runs the call on the io scheduler, turns
 * an "error" or "execute_errors" reply into VKApiExecutionException and delivers the JSON on the
 * main thread. toResponse returns the raw response with no parsing, and both paths turn an
 * IOException into an exception with code -1.
 */
package com.vk.superapp.api.internal.requests.common

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Use  method chaining and make method calls in a short and easy way to send complex requests.
 *
 * @param methodName Name of the API method to call. E. g. - "account.getProfileInfo"
 * @param url Base url for the request
 * @param method HTTP method of the request.
 * @param params List of GET or POST request parameters.
 * @param encodedParams List of GET or POST request parameters that's value is already encoded.
 * @param headers Headers added to the request.
 * @param body Raw request body, sent instead of the form parameters when present.
 */
internal class CustomApiRequest private constructor(
    private val methodName: String,
    private val url: String,
    private val method: RequestMethod,
    private val params: Map<String, String>?,
    private val encodedParams: Map<String, String>?,
    private val headers: Map<String, String>?,
    private val body: Body?
) {
    /**
     * Both values are read when the request object is constructed, not when it is executed.
     */
    private val apiConfig: VKApiConfig = SuperappApiCore.apiConfig
    private val okHttpClient: OkHttpClient = apiConfig.okHttpProvider.getClient()

    /**
     * The constructor and withUrl are private, so fromUrl is the only way to get a Builder and the
     * url is fixed there; the method defaults to POST and the name to empty.
     */
    class Builder private constructor() {
        var method: RequestMethod = RequestMethod.POST
            private set
        var body: Body? = null
            private set
        var name: String = ""
            private set
        var url: String = ""
            private set
        var headers: Map<String, String>? = null
            private set
        var params: Map<String, String>? = null
            private set
        var encodedParams: Map<String, String>? = null
            private set

        fun build(): CustomApiRequest = CustomApiRequest(name, url, method, params, encodedParams, headers, body)

        // A body replaces the form parameters for non-GET/HEAD methods and is ignored for GET and
        // HEAD.
        fun withBody(body: Body): Builder = this
            .apply {
                this.body = body
            }

        fun withEncodedParams(encodedParams: Map<String, String>?): Builder = this
            .apply {
                this.encodedParams = encodedParams
            }

        fun withHeaders(headers: Map<String, String>?): Builder = this
            .apply {
                this.headers = headers
            }

        fun withMethod(method: RequestMethod): Builder = this
            .apply {
                this.method = method
            }

        fun withMethodName(name: String): Builder = this
            .apply {
                this.name = name
            }

        fun withParams(params: Map<String, String>?): Builder = this
            .apply {
                this.params = params
            }

        private fun withUrl(url: String): Builder = this
            .apply {
                this.url = url
            }

        companion object {
            fun fromUrl(url: String): Builder = Builder().withUrl(url)
        }
    }

    enum class RequestMethod {
        GET,
        HEAD,
        POST,
        PUT,
        DELETE,
        CONNECT,
        OPTIONS,
        TRACE;

        companion object {
            /**
             * The match ignores case, so "post" gives POST; an unknown name such as "foo" is
             * logged and falls back to GET.
             */
            fun from(name: String): RequestMethod = try {
                RequestMethod.valueOf(name.toUpperCase(Locale.ROOT))
            } catch (e: Exception) {
                WebLogger.e(e)
                GET
            }
        }
    }

    /**
     * Executes the request and returns the response body as a string,
     * throwing the API error contained in it, if any.
     */
    private fun executeCall(request: Request): String {
        // The HTTP status code is never checked; only the JSON content decides whether the call
        // failed.
        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
        val json = response.body()?.string().orEmpty()
        // An empty or non-JSON body makes parseError throw; that is swallowed here and the text is
        // returned unchanged.
        val error = try {
            parseError(methodName, json)
        } catch (e: Exception) {
            // Suppress
            null
        }
        if (error != null) {
            throw error
        }
        return json
    }

    /**
     * API errors are logged and rethrown as they are, while an IOException is turned into a code
     * -1 VKApiExecutionException through parseError's null branch.
     */
    private fun getJsonResponse(request: Request): JSONObject {
        val json = try {
            executeCall(request)
        } catch (e: VKApiExecutionException) {
            WebLogger.e(e)
            throw e
        } catch (e: IOException) {
            WebLogger.e(e)
            throw parseError(methodName, null)
                ?: VKApiExecutionException(
                    -1,
                    methodName,
                    true,
                    "Unknown error"
                )
        }
        // A body that isn't a JSON object throws JSONException here, which reaches subscribers as
        // onError.
        return JSONObject(json)
    }

    /**
     * Method for getting [Observable] wrapper of the JSON response
     *
     * @return [Observable] wrapper of the JSON response
     */
    fun toUiObservable(): Observable<JSONObject> {
        // fromCallable defers the work, so every subscription builds and sends a new request.
        return Observable.fromCallable {
            getJsonResponse(buildRequest())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs on the caller's thread and skips error parsing; the caller owns the returned Response
     * and must close it.
     */
    fun toResponse(): Response {
        return try {
            FirebasePerfOkHttpClient.execute(okHttpClient.newCall(buildRequest()))
        } catch (e: VKApiExecutionException) {
            WebLogger.e(e)
            throw e
        } catch (e: IOException) {
            WebLogger.e(e)
            throw parseError(methodName, null)
                ?: VKApiExecutionException(
                    -1,
                    methodName,
                    true,
                    "Unknown error"
                )
        }
    }

    private fun buildRequest(): Request {
        val requestBuilder = Request.Builder()
        headers?.let { headers ->
            for ((key, value) in headers) {
                requestBuilder.addHeader(key, value)
            }
        }
        // Only GET and HEAD put parameters in the URL; every other method, including DELETE and
        // OPTIONS, gets a body.
        when (method) {
            RequestMethod.GET,
            RequestMethod.HEAD -> applyQueryParams(requestBuilder)
            else -> applyRequestBody(requestBuilder)
        }
        return requestBuilder.build()
    }

    private fun applyQueryParams(requestBuilder: Request.Builder) {
        // HttpUrl.parse returns null for a url it can't parse, so the !! then throws
        // NullPointerException.
        val url = HttpUrl.parse(if (methodName.isNotEmpty()) joinUrl(url, methodName) else url)!!
        val queryParams = url.newBuilder().apply {
            // setQueryParameter replaces any earlier value, so a caller param named "v" overrides
            // the default, and encoded params applied later override both.
            setQueryParameter("v", apiConfig.version)
            setQueryParameter("lang", apiConfig.lang)
            setQueryParameter("https", "1")
            setQueryParameter("device_id", apiConfig.deviceId.value)
            // When methodName is set, a "method" param is dropped because the method is already in
            // the path; with a blank methodName it is sent.
            params?.onEach { (key, value) ->
                if (key != "method" || methodName.isBlank()) {
                    setQueryParameter(key, value)
                }
            }
            encodedParams?.onEach { (key, value) ->
                if (key != "method" || methodName.isBlank()) {
                    setEncodedQueryParameter(key, value)
                }
            }
        }
        requestBuilder.url(queryParams.build()).apply {
            // GET and HEAD must not carry a body, so null is passed.
            method(method.name, null)
        }
    }

    private fun applyRequestBody(requestBuilder: Request.Builder) {
        // The joined string goes to requestBuilder.url, which throws IllegalArgumentException if
        // OkHttp can't parse it.
        val url = if (methodName.isNotEmpty()) joinUrl(url, methodName) else url
        if (body == null) {
            // FormBody.add appends rather than replaces, so a caller "v" is sent next to the
            // default one, giving two v fields.
            val formDataParams = FormBody.Builder().apply {
                add("v", apiConfig.version)
                add("lang", apiConfig.lang)
                add("https", "1")
                add("device_id", apiConfig.deviceId.value)
                params?.onEach { (key, value) ->
                    if (key != "method" || methodName.isBlank()) {
                        add(key, value)
                    }
                }
                encodedParams?.onEach { (key, value) ->
                    if (key != "method" || methodName.isBlank()) {
                        addEncoded(key, value)
                    }
                }
            }
            requestBuilder.method(method.name, formDataParams.build())
        } else {
            // A raw body gets none of the default fields, and a type string that MediaType.parse
            // rejects leaves the body without a content type.
            val requestBody = RequestBody.create(MediaType.parse(body.type), body.content)
            requestBuilder.method(method.name, requestBody)
        }
        requestBuilder.url(url)
    }

    /**
     * A "response" key wins even when an error is also present, only the first entry of
     * execute_errors is used, and a null json always gives the generic -1 exception.
     */
    private fun parseError(method: String, json: String?): Throwable? = if (json != null) {
        val jsonObject = JSONObject(json)
        val errorJson = jsonObject.optJSONObject("error")
        val executeErrors = jsonObject.optJSONArray("execute_errors")
        when {
            jsonObject.has("response") -> null
            errorJson != null -> parseApiError(
                method,
                errorJson
            )
            executeErrors != null -> parseApiError(
                method,
                executeErrors.getJSONObject(0)
            )
            else -> null
        }
    } else {
        parseApiError(method, null)
    }

    private fun joinUrl(
        base: String,
        path: String
    ): String {
        return when {
            base.endsWith("/") && path.startsWith("/") -> base + path.substring(1)
            !base.endsWith("/") && !path.startsWith("/") -> "$base/$path"
            else -> base + path
        }
    }

    /**
     * The presence of error_text marks an API error; otherwise error_msg is used and isApiError is
     * false, and a missing error_code makes getInt throw JSONException.
     */
    private fun parseApiError(
        method: String,
        errorJson: JSONObject?
    ): VKApiExecutionException =
        if (errorJson == null) {
            VKApiExecutionException(-1, method, true, "UnknownError")
        } else {
            val code = errorJson.getInt("error_code")
            val isApiError: Boolean
            val description = if (errorJson.has("error_text")) {
                isApiError = true
                errorJson.optString("error_text")
            } else {
                isApiError = false
                errorJson.optString("error_msg")
            }
            VKApiExecutionException(code, method, isApiError, description)
        }

    /**
     * type is the MIME string handed to MediaType.parse, and content is sent as the body text.
     */
    data class Body(
        val type: String,
        val content: String
    )
}
