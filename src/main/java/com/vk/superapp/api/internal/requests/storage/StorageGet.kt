/*
 * Builds a storage.get call for several keys of one app and returns the response array as is,
 * without parsing its items.
 */
package com.vk.superapp.api.internal.requests.storage

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONArray
import org.json.JSONObject

internal class StorageGet(
    keys: Array<String>,
    appId: Long,
    global: Boolean
) : WebApiRequest<JSONArray>("storage.get") {
    init {
        param("keys", keys)
        param("app_id", appId)
        // Scope goes out as 1 or 0, not true or false.
        param("global", if (global) 1 else 0)
    }

    override fun parse(r: JSONObject): JSONArray {
        return r.getJSONArray("response")
    }
}
