/*
 * Web API request whose parsed result is always true, regardless of the response JSON.
 */
package com.vk.superapp.api.internal

import org.json.JSONObject

open class WebBoolApiRequest(
    method: String
) : WebApiRequest<Boolean>(method) {
    override fun parse(r: JSONObject): Boolean = true
}
