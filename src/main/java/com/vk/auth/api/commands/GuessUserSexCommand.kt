/*
 * Sends names to utils.guessUserSex, either split into first and last name or as one full name,
 * and maps the returned sex string onto Gender.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class GuessUserSexCommand : BaseAuthRequest<GuessUserSexCommand.Gender> {

    enum class Gender {
        MALE,
        FEMALE,
        UNDEFINED
    }

    constructor(
        firstName: String,
        lastName: String,
        appId: Int,
        clientSecret: String?
    ) : super(
        url = "utils.guessUserSex",
        appId = appId,
        clientSecret = clientSecret
    ) {
        addParam("first_name", firstName)
        addParam("last_name", lastName)
    }

    constructor(
        fullName: String,
        appId: Int,
        clientSecret: String?
    ) : super(
        url = "utils.guessUserSex",
        appId = appId,
        clientSecret = clientSecret
    ) {
        addParam("full_name", fullName)
    }

    override fun parse(r: JSONObject): Gender {
        // Only the exact lowercase strings female and male match; a missing sex field reads as an
        // empty string and gives UNDEFINED, as does any other value such as Male. A missing
        // response object throws JSONException.
        return when (r.getJSONObject("response").optString("sex")) {
            "female" -> Gender.FEMALE
            "male" -> Gender.MALE
            else -> Gender.UNDEFINED
        }
    }
}
