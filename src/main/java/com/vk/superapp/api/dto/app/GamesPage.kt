package com.vk.superapp.api.dto.app

/**
 * Game sections and featured apps are kept as separate lists.
 */
data class GamesPage(
    /**
     * Разделы с играми
     */
    val sections: List<AppsSection>,

    /**
     * Рекомендуемые приложения
     */
    val featured: List<WebApiApplication>
)
