/*
 * Common read-only view of what a VK UI screen loads. Only location can be written.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication

internal interface VkUiDataProvider {
    val app: WebApiApplication?
    val appId: Long
    val dialogId: Int?
    var location: String?
    val linkToLoad: String
    val urlToLoad: String?
    val isFavorite: Boolean
    val isHtmlGame: Boolean
}
