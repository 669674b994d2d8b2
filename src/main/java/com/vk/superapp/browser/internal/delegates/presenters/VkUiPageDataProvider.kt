/*
 * Supplies data for a plain page. It has no app or dialog, it is never a favorite or an HTML game,
 * and its link is just the page URL.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.data.VkUiData

internal class VkUiPageDataProvider(val data: VkUiData.Page) : VkUiDataProvider {
    override val app: WebApiApplication?
        get() = null

    override val appId: Long
        get() = data.appId

    override val dialogId: Int?
        get() = null

    override var location: String? = null

    override val linkToLoad: String
        get() = data.urlToLoad ?: ""

    override val urlToLoad: String?
        get() = data.urlToLoad

    override val isFavorite: Boolean
        get() = false

    override val isHtmlGame: Boolean
        get() = false
}
