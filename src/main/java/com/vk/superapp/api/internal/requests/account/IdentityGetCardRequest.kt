/*
 * Calls identity.getCard with no parameters and passes the inner response object to the
 * WebIdentityCardData constructor for parsing.
 */
package com.vk.superapp.api.internal.requests.account

import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class IdentityGetCardRequest : WebApiRequest<WebIdentityCardData>(method = "identity.getCard") {

    override fun parse(r: JSONObject): WebIdentityCardData = WebIdentityCardData(r.getJSONObject("response"))

}
