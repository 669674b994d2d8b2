/*
 * Declares a configurable network request with its response. Callers set URL, method, headers,
 * body, timeout, redirects and retry count, run it with connect or execute, then read the response
 * code, headers, text or input stream. It also nests the request methods and a content-type pair.
 */
package ru.pelraro.network.service

import java.io.IOException
import java.io.InputStream
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.RequestBody

interface NetworkService {

    @Throws(IOException::class)
    fun connect()

    fun setUrl(url: String)

    fun setTimeout(timeoutInMillis: Int)

    fun setBody(body: BaseRequestBody)

    fun setContentLength(len: Long)

    fun addHeader(field: String, newValue: String)

    fun setFollowRedirects(followRedirect: Boolean)

    fun setMethod(method: RequestMethod)

    fun getUrl(): String

    fun getResponseHeader(field: String): String?

    fun setHeader(field: String, value: String)

    fun disconnect()

    @Throws(IOException::class)
    fun getInputStream(): InputStream

    fun getResponseText(): String?

    @Throws(IOException::class)
    fun getResponseCode(): Int

    fun getResponseHeaders(): Map<String, List<String>>

    fun getRequestHeaders(): Map<String, List<String>>

    @Throws(IOException::class)
    fun execute()

    fun getBodyLength(body: RequestBody): Long

    fun setRetryCount(retryCount: Int)

    /**
     * May return null when no content type applies to the body.
     */
    fun resolveContentType(body: RequestBody): ContentType?

    enum class RequestMethod {
        GET,
        PUT,
        POST,
        DELETE
    }

    /**
     * A name and value pair for one content-type entry.
     */
    data class ContentType(
        val name: String,
        val value: String,
    )
}
