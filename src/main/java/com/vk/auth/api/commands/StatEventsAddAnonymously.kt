/*
 * Posts an events string to statEvents.addAnonymously under the given app and secret, and treats
 * any parsed response as success.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class StatEventsAddAnonymously(events: String, appId: Int, clientSecret: String) :
    BaseAuthRequest<Boolean>(
        url = "statEvents.addAnonymously",
        appId = appId,
        clientSecret = clientSecret
    ) {

    init {
        addParam("events", events)
    }

    override fun parse(r: JSONObject): Boolean {
        return true
    }
}
