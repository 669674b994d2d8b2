/*
 * Holds process-wide API settings in one singleton. init stores a SuperappConfig, and the
 * provider, manager and VKApiConfig are then built lazily from it once and kept, while adUrl,
 * apiUrl and staticHost re-read the current config on every access.
 */
package com.vk.superapp.api.core

import com.vk.api.sdk.VKApiConfig
import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.AppMetrics
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.api.SuperappApiManager

import okhttp3.HttpUrl

/**
 * API core entry point.
 */
object SuperappApiCore {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, and every getter below
     * reaches it.
     */
    private lateinit var config: SuperappConfig

    private val apiProvider: ApiProvider by lazy { config.apiProvider }

    /**
     * Built once, on first access, through apiProvider; a later init call does not replace it.
     */
    internal val apiManager: SuperappApiManager by lazy { apiProvider.provide() }

    internal val apiConfig: VKApiConfig by lazy { apiManager.config }

    val adUrl: HttpUrl?
        get() = config.adConfig.url

    /**
     * An empty custom endpoint falls back to the built-in default.
     */
    val apiEndpoint: String
        get() = apiConfig.customApiEndpoint.value.takeIf { it.isNotEmpty() }
            ?: "https://api.vk.com/method"

    val apiUrl: String
        get() = config.debugConfig.debugApiHost

    val apiVersion: String
        get() = apiConfig.version

    val staticHost: String
        get() = config.debugConfig.staticHost

    /**
     * Must be called before any usage.
     */
    fun init(config: SuperappConfig) {
        this.config = config
    }

    fun sendAnalyticsAppOpenMetrics(metrics: AppMetrics) {
        // toInt narrows appId from Long to Int and keeps only its low 32 bits; each time value is
        // passed as its toString text.
        Stat.benchmarkEventBuilder().data(
            SchemeStat.TypeMiniAppStart(
                metrics.appId.toInt(),
                metrics.startTime.toString(),
                metrics.dnsLookupTime.toString(),
                metrics.renderTime.toString(),
                metrics.appInitTime.toString(),
                metrics.loadTime.toString()
            )
        ).build()
    }
}
