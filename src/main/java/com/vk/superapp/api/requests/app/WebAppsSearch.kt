/*
 * Builds an apps.search call and turns its reply into an AppsSearchResponse. The constructor sends
 * the query, the comma-joined filters and the page window. parse takes each item's app object,
 * parses it as a WebApiApplication and pairs the list with the total from the response.
 */
package com.vk.superapp.api.requests.app

import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.core.extensions.join
import org.json.JSONArray
import org.json.JSONObject

internal class WebAppsSearch(
    query: String,
    filters: Collection<String> = setOf(TYPE_VK_APPS),
    offset: Int = 0,
    count: Int = 10
) : WebApiRequest<AppsSearchResponse>("apps.search") {

    companion object {
        const val TYPE_VK_APPS = "vk_apps"
    }

    init {
        addParam("q", query)
        addParam("filters", filters.join(","))
        addParam("count", count)
        addParam("offset", offset)
    }

    override fun parse(r: JSONObject): AppsSearchResponse {
        val list = mutableListOf<WebApiApplication>()
        val jsonArray = r.getJSONObject("response").getJSONArray("items")
        // Items are first copied into an array of app objects and then parsed; an item without an
        // app object throws JSONException.
        val array = JSONArray()
        for (i in 0 until jsonArray.length()) {
            val app = jsonArray.getJSONObject(i).getJSONObject("app")
            array.put(app)
        }
        val applications = Array(array.length()) { i ->
            WebApiApplication.CREATOR.parse(array.optJSONObject(i))
        }
        list.addAll(applications)

        // total comes from the response count field, not from the size of list.
        val total: Int = r.getJSONObject("response").getInt("count")
        return AppsSearchResponse(list, total)
    }
}
