/*
 * Looks up an article by its link, asks for extended data with several photo sizes and favorite
 * status, and returns the raw response object unparsed.
 */
package com.vk.superapp.api.internal.requests.articles

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class ArticlesGetByLink(
        url: String,
) : WebApiRequest<JSONObject>("articles.getByLink") {

    init {
        params.put("links", url)
        params.put("fields", "photo_50,photo_100,photo_200,photo_400,is_favorite")
        params.put("extended", "1")
    }

    override fun parse(r: JSONObject): JSONObject {
        return r.optJSONObject("response")
    }

}
