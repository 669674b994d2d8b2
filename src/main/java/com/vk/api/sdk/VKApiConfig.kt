/*
 * Holds every setting a call is made with, with defaults from the companion's constants. The Lazy
 * fields (device id, token, secret, host, endpoint) are computed on first read, not when the
 * config is built. The default keyValueStorage is a preferences storage made from the context, and
 * VK reads the saved token from it.
 */
package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger

/**
 * What API calls are made with: the app, the API version and host, the HTTP client, where the
 * token is kept, and who answers captchas and validations.
 */
data class VKApiConfig(
    val context: Context,
    val appId: Int = 0,
    val validationHandler: VKApiValidationHandler? = null,
    val deviceId: Lazy<String> = lazy { "" },
    val version: String = DEFAULT_API_VERSION,
    val okHttpProvider: VKOkHttpProvider = VKOkHttpProvider.DefaultProvider(),
    val logger: Logger = DefaultApiLogger(lazy { Logger.LogLevel.NONE }, "VKSdkApi"),
    val accessToken: Lazy<String> = lazy { "" },
    val secret: Lazy<String?> = lazy { null },
    val clientSecret: String = "",
    val logFilterCredentials: Boolean = true,
    val callsPerSecondLimit: Int = DEFAULT_CALL_LIMIT,
    val apiHost: Lazy<String> = lazy { DEFAULT_API_DOMAIN },
    val lang: String = DEFAULT_LANGUAGE,
    val keyValueStorage: VKKeyValueStorage = VKPreferencesKeyValueStorage(context),
    val customApiEndpoint: Lazy<String> = lazy { DEFAULT_API_ENDPOINT },
    val defaultTimeoutMs: Long = DEFAULT_TIMEOUT_MS,
    val postRequestsTimeout: Long = DEFAULT_POST_TIMEOUT_MS,
    val maxExecuteRetries: Int = DEFAULT_MAX_RETRIES
) {

    // Defaults for the constructor; the endpoint is built from the domain.
    companion object {
        const val DEFAULT_API_VERSION = "5.128"
        const val DEFAULT_API_DOMAIN = "api.vk.com"
        const val DEFAULT_API_ENDPOINT = "https://$DEFAULT_API_DOMAIN/method"
        const val DEFAULT_LANGUAGE = "en"
        const val DEFAULT_CALL_LIMIT = 3
        /**
         * Ten seconds, in milliseconds.
         */
        const val DEFAULT_TIMEOUT_MS = 10_000L
        /**
         * Five minutes, in milliseconds; it is the default for postRequestsTimeout.
         */
        const val DEFAULT_POST_TIMEOUT_MS = 300_000L
        /**
         * Default for maxExecuteRetries, which VKApiManager passes to the validation step of each
         * method call.
         */
        const val DEFAULT_MAX_RETRIES = 3
    }
}
