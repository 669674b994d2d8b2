/*
 * Requests auth.getAppScopes and turns each element of response.items into an AppScope, keeping
 * the server's order.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.AppScope
import org.json.JSONObject

class GetAppScopesCommand(appId: Int, clientSecret: String) :
    BaseAuthRequest<List<AppScope>>("auth.getAppScopes", appId, clientSecret) {

    override fun parse(r: JSONObject): List<AppScope> {
        val result = ArrayList<AppScope>()
        // getJSONObject and getJSONArray throw JSONException when response or items is missing, so
        // a malformed body fails instead of producing a list; an empty items array gives an empty
        // list.
        val response = r.getJSONObject("response")
        val array = response.getJSONArray("items")
        for (i in 0 until array.length()) {
            val scope = AppScope.parse(array.getJSONObject(i))
            result.add(scope)
        }
        return result
    }
}
