package com.vk.auth.api.models

import org.json.JSONObject

/**
 * The answer of auth.signup: the new user's id.
 */
data class SignUpResult(val mid: Int) {
    companion object {
        @JvmStatic
        fun parse(response: JSONObject): SignUpResult = SignUpResult(response.optInt("mid"))
    }
}
