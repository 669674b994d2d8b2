/*
 * Adds a fixed User-Agent header to each outgoing OkHttp request before passing it on.
 */
package com.vk.auth.api.intepceptors

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().addHeader("User-Agent", userAgent).build())
    }

}
