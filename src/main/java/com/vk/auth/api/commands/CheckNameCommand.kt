/*
 * Builds a utils.checkUserName request either from separate first and last names or from one
 * optional full name, and treats any parsed response as success.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class CheckNameCommand : BaseAuthRequest<Boolean> {

    constructor(firstName: String, lastName: String, appId: Int, clientSecret: String?) : super(
        "utils.checkUserName",
        appId,
        clientSecret
    ) {
        addParam("first_name", firstName)
        addParam("last_name", lastName)
    }

    constructor(fullName: String?, appId: Int, clientSecret: String?) : super(
        "utils.checkUserName",
        appId,
        clientSecret
    ) {
        // A null full name sends the request with no name parameter at all.
        fullName?.let { addParam("full_name", it) }
    }

    override fun parse(r: JSONObject) = true
}
