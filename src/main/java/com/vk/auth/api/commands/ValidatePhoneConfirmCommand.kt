/*
 * Builds the auth.validatePhoneConfirm request for a phone and sid, which carries either a
 * confirmation code or a validate session and token. It turns the JSON reply into a
 * ConfirmPhoneResponse tagged with the same sid.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.ConfirmPhoneResponse

import org.json.JSONObject

class ValidatePhoneConfirmCommand(
        phone: String?,
        var sid: String,
        code: String?,
        session: String?,
        token: String?,
        timeout: Int,
        lang: String?
) : BaseAuthRequest<ConfirmPhoneResponse>(
        name = "auth.validatePhoneConfirm",
        timeout = timeout,
        lang = lang
) {

    constructor(phone: String?, sid: String, code: String, timeout: Int, lang: String?)
            : this(
            phone = phone,
            sid = sid,
            code = code,
            session = null,
            token = null,
            timeout = timeout,
            lang = lang
    )

    constructor(phone: String?, sid: String, session: String, token: String, timeout: Int, lang: String?)
            : this(
            phone = phone,
            sid = sid,
            code = null,
            session = session,
            token = token,
            timeout = timeout,
            lang = lang
    )

    init {
        addParam("phone", phone)
        addParam("sid", sid)
        // Only non-null optional values become parameters, so the code constructor sends only
        // code, and the session constructor sends only validate_session and validate_token.
        code?.let { addParam("code", it) }
        session?.let { addParam("validate_session", session) }
        token?.let { addParam("validate_token", token) }
    }

    /**
     * Reads the nested response object; org.json's getJSONObject throws if that key is absent.
     */
    override fun parse(r: JSONObject): ConfirmPhoneResponse {
        return ConfirmPhoneResponse.parse(
                r.getJSONObject("response"),
                sid
        )
    }

}
