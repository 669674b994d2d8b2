/*
 * Provides the API SDK's OkHttp client: the SDK default client extended with a User-Agent
 * interceptor, which later update functions can reshape.
 */
package com.vk.auth.api

import android.content.Context
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.api.intepceptors.UserAgentInterceptor
import okhttp3.OkHttpClient

class VkClientOkHttpProvider(context: Context) : VKOkHttpProvider() {

    private var client: OkHttpClient = DefaultProvider().client.newBuilder()
                .addInterceptor(UserAgentInterceptor(UserAgentHelper.getUserAgent(context)))
                .build()
    override fun getClient(): OkHttpClient {
        return client
    }

    override fun updateClient(f: BuilderUpdateFunction) {
        // Starts from the current client, so the interceptor and any earlier updates carry over
        // into the new one.
        client = f.update(client.newBuilder()).build()
    }

}
