package com.vk.api.sdk

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Gives the OkHttpClient that API calls go through; updateClient changes it (timeouts,
 * interceptors) for the calls that follow.
 */
abstract class VKOkHttpProvider {

    abstract fun getClient(): OkHttpClient

    abstract fun updateClient(f: BuilderUpdateFunction)

    interface BuilderUpdateFunction {
        fun update(builder: OkHttpClient.Builder): OkHttpClient.Builder
    }

    /**
     * A client with the SDK's default timeouts.
     */
    open class DefaultProvider : VKOkHttpProvider() {
        @Volatile
        @get:JvmName("defaultClient")
        var client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
            private set

        override fun getClient(): OkHttpClient = client

        @Synchronized
        override fun updateClient(f: BuilderUpdateFunction) {
            client = f.update(client.newBuilder()).build()
        }
    }
}
