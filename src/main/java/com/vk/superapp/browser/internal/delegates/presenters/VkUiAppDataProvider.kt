/*
 * Supplies data for a mini-app screen. Most values are read live from the replaceable data, so
 * assigning new data changes the id, dialog, URL and flags.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.data.VkUiData

internal class VkUiAppDataProvider(data: VkUiData.App) : VkUiDataProvider {
    internal var data: VkUiData.App = data

    // Taken once from the initial data; later data replacements do not change it
    override val app: WebApiApplication = data.app

    override val appId: Long
        get() = data.app.id

    override val dialogId: Int?
        get() = data.dialogId

    override val linkToLoad: String
        get() {
            val app = data.app
            val userPostfix = if (app.communityId != 0L) "_${app.communityId}" else ""
            return "https://vk.com/app${app.id}$userPostfix${location.orEmpty()}"
        }

    override val urlToLoad: String?
        get() = data.urlToLoad

    override val isFavorite: Boolean
        get() = data.app.isFavorite

    override val isHtmlGame: Boolean
        get() = data.app.isHtmlGame

    /**
     * Set by callers. While it is null, linkToLoad gets nothing appended.
     */
    override var location: String? = null
}
