package com.vk.superapp.api.dto.app

/**
 * Startup timings for one app, keyed by appId; every field is a required Long.
 */
data class AppMetrics(
    /**
     * Идентификатор приложения
     */
    val appId: Long,

    /**
     * Начало запуска приложения
     */
    val startTime: Long,

    /**
     * Время загрузки приложения
     */
    val loadTime: Long,

    /**
     * Время DNS-запроса
     */
    val dnsLookupTime: Long,

    /**
     * Время рендеринга
     */
    val renderTime: Long,

    /**
     * Время инициализации приложения
     */
    val appInitTime: Long
)
