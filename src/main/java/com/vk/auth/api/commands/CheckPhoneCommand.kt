/*
 * Sends a phone number to auth.checkPhone and reports whether the response field equals 1.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class CheckPhoneCommand(phone: String, appId: Int, clientSecret: String?) :
    BaseAuthRequest<Boolean>("auth.checkPhone", appId, clientSecret) {

    companion object {
        const val ERROR_PHONE_INVALID = 1000
        const val ERROR_PHONE_BUSY = 1004
        const val ERROR_TRY_LATER = 1112
    }

    init {
        addParam("phone", phone)
    }

    override fun parse(r: JSONObject): Boolean {
        // A missing response field yields the default 0, so the result is false.
        return r.optInt("response", 0) == 1
    }
}
