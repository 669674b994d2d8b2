/*
 * Holds a POST request's url, timeout, backend-error retry count (default zero) and OkHttp request
 * body.
 */
package com.vk.superapp.core.api.call

import okhttp3.RequestBody

data class HttpUrlPostCall(
    val url: String,
    val timeoutMs: Long = 0L,
    val retryCountOnBackendError: Int = 0,
    val body: RequestBody = RequestBody.create(null, ""),
)
