/*
 * Groups a list of application sections with a separate list of WebAppActivities entries.
 */
package com.vk.superapp.api.dto.app

data class VKAppsAndActivities(
    /**
     * Разделы приложений
     */
    val appSections: List<AppsSection>,

    /**
     * Активности приложений
     */
    val activities: List<WebAppActivities>
)
