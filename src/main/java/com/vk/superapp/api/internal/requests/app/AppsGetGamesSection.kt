/*
 * Pages through one games section of the android catalog, 20 apps from offset 0 by default. The
 * result is wrapped in an AppsSection with the given sectionId, an empty title and the list_simple
 * view type.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class AppsGetGamesSection(
    val sectionId: String,
    val offset: Int = 0,
    val count: Int = 20
) : WebApiRequest<AppsSection>("apps.getCatalog") {

    init {
        param("section_id", sectionId)
        param("offset", offset)
        param("count", count)
        param("platform", "android")
    }

    override fun parse(r: JSONObject): AppsSection {
        val response = r.getJSONObject("response")
        val games = response.getJSONArray("items")
            ?.let { items ->
                MutableList(items.length()) {
                    // Entries that are not JSON objects become null and are dropped by
                    // filterNotNull, so the list can be shorter than items.
                    WebApiApplication.CREATOR.parse(items.optJSONObject(it) ?: return@MutableList null)
                }.filterNotNull()
                    .toList()
            }
            .orEmpty()
        // The count is taken from the response, not from games.size.
        val count = response.getInt("count")
        return AppsSection(sectionId, games, "", count, AppsSection.ViewType.LIST_SIMPLE)
    }
}
