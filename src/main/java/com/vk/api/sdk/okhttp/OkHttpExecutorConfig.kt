package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiConfig

/**
 * What the executor sends with: the config's endpoint, token and timeouts.
 */
class OkHttpExecutorConfig(val apiConfig: VKApiConfig) {
    val context get() = apiConfig.context
    val appId get() = apiConfig.appId
    val version get() = apiConfig.version
    val logFilterCredentials get() = apiConfig.logFilterCredentials
    val defaultTimeoutMs get() = apiConfig.defaultTimeoutMs
    val postRequestsTimeout get() = apiConfig.postRequestsTimeout

    /**
     * Where method calls go: "<endpoint>/<method>".
     */
    val endpoint: String get() = apiConfig.customApiEndpoint.value.trimEnd('/')
}
