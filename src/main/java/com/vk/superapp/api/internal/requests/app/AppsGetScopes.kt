/*
 * Fetches the permission scopes for a type, user by default, and returns them as a map from scope
 * name to title.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class AppsGetScopes(
    type: String = "user"
) : WebApiRequest<Map<String, String>>("apps.getScopes") {

    init {
        param("type", type)
    }

    /**
     * Entries whose name and title are both absent or empty are dropped. With duplicate names,
     * associate keeps the last title, so [{name:"wall",title:"A"},{name:"wall",title:"B"}] gives
     * {wall=B}.
     */
    override fun parse(r: JSONObject): Map<String, String> {
        return r.getJSONObject("response")
            .getJSONArray("items")
            .run {
                MutableList(length()) { Scope.fromJson(getJSONObject(it)) }
                    .filterNotNull()
            }
            .asSequence()
            .associate { it.name to it.title }
    }

    class Scope(val name: String, val title: String) {
        companion object {
            fun fromJson(json: JSONObject): Scope? {
                with(json) {
                    return optString("name").let { nameValue ->
                        optString("title").let { titleValue ->
                            if (nameValue.isEmpty() && titleValue.isEmpty()) null else Scope(nameValue, titleValue)
                        }
                    }
                }
            }
        }
    }
}
