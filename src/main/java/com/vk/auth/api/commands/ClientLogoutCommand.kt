/*
 * Sends auth.logout for the given app without a client secret and treats any parsed response as
 * success.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class ClientLogoutCommand(appId: Int) : BaseAuthRequest<Boolean>("auth.logout", appId, null) {

    init {
        forceRemoveAccessToken(false)
    }

    override fun parse(r: JSONObject) = true
}
