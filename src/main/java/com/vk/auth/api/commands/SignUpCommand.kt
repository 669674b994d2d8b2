/*
 * Builds an auth.signup request from registration data and parses the response object into
 * SignUpResult. Nullable fields are sent only when non-null, while phone and sid are always sent.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.SignUpResult
import org.json.JSONObject

class SignUpCommand(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    @Gender sex: Int,
    birthday: String?,
    phone: String,
    sid: String,
    password: String?,
    appId: Int,
    clientSecret: String?,
    extend: Boolean
) : BaseAuthRequest<SignUpResult>("auth.signup", appId, clientSecret) {

    companion object {
        const val GENDER_UNDEFINED = 0
        const val GENDER_FEMALE = 1
        const val GENDER_MALE = 2
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Gender

    init {
        firstName?.let { addParam("first_name", it) }
        lastName?.let { addParam("last_name", it) }
        fullName?.let { addParam("full_name", it) }
        // sex takes the companion constants: GENDER_UNDEFINED (0) omits the parameter, while 1 or
        // 2 is sent as is. The Gender annotation only marks the parameter and checks no values.
        if (sex != GENDER_UNDEFINED) {
            addParam("sex", sex)
        }
        birthday?.let { addParam("birthday", it) }
        addParam("phone", phone)
        password?.let { addParam("password", it) }
        addParam("sid", sid)
        // true sends extend=1; false omits the parameter rather than sending 0.
        if (extend) {
            addParam("extend", 1)
        }
    }

    override fun parse(r: JSONObject): SignUpResult {
        return SignUpResult.parse(r.getJSONObject("response"))
    }
}
