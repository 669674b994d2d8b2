/*
 * Fetches the credential tokens issued for one app and parses each one into a
 * VkAuthAppCredentials.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AuthGetCredentialsForApp(appId: Long) :
    WebApiRequest<List<VkAuthAppCredentials>>("auth.getCredentialsForApp") {

    init {
        param("app_id", appId)
    }

    override fun parse(r: JSONObject): List<VkAuthAppCredentials> {
        val tokens: List<VkAuthAppCredentials>
        // A missing response object throws, but a missing tokens array yields an empty list.
        val tokensJson = r.getJSONObject("response").optJSONArray("tokens")
        if (tokensJson != null) {
            val list = ArrayList<VkAuthAppCredentials>(tokensJson.length())
            for (i in 0 until tokensJson.length()) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array it was sized from.
                val o = tokensJson.optJSONObject(i)
                if (o != null) {
                    list.add(VkAuthAppCredentials.parse(o))
                }
            }
            tokens = list
        } else {
            tokens = emptyList()
        }
        return tokens
    }

}
