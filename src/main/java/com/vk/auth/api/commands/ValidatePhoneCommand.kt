package com.vk.auth.api.commands

import com.vk.auth.api.models.ValidatePhoneResult

import org.json.JSONObject

/**
 * Asks VK to send a confirmation of the phone (an SMS, or a call when voice is set) for the session
 * sid.
 */
class ValidatePhoneCommand(
    sid: String?,
    phone: String,
    voice: Boolean,
    appId: Int,
    clientSecret: String?,
    libverifySupport: Boolean
) : BaseAuthRequest<ValidatePhoneResult>("auth.validatePhone", appId, clientSecret) {

    init {
        addParam("phone", phone)
        sid?.let { addParam("sid", it) }
        addParam("voice", if (voice) 1 else 0)
        addParam("libverify_support", if (libverifySupport) 1 else 0)
    }

    override fun parse(r: JSONObject): ValidatePhoneResult = ValidatePhoneResult.parse(r.getJSONObject("response"))
}
