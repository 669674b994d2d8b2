/*
 * Holds a GET request's url, timeout in milliseconds, backend-error retry count (default three)
 * and access token parameter name (default access_token).
 */
package com.vk.superapp.core.api.call

class HttpUrlGetCall(
    val url: String,
    val timeoutMs: Long = 0L,
    val retryCountOnBackendError: Int = DEFAULT_RETRY_COUNT,
    val accessTokenParameterName: String = DEFAULT_ACCESS_TOKEN_PARAMETER_NAME
) {

    companion object {
        const val DEFAULT_RETRY_COUNT = 3
        const val DEFAULT_ACCESS_TOKEN_PARAMETER_NAME = "access_token"
    }
}
