/*
 * Loads catalog activity entries: parse walks the response array in order and turns each object
 * into WebAppActivities. An empty array yields an empty list, and a non-object entry makes
 * getJSONObject throw.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetCatalogActivities : WebApiRequest<List<WebAppActivities>>("apps.getCatalogActivities") {

    override fun parse(r: JSONObject): MutableList<WebAppActivities> {
        val items = mutableListOf<WebAppActivities>()
        val jsonArray = r.getJSONArray("response")

        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            items.add(WebAppActivities.parse(jsonObj))
        }

        return items
    }
}
