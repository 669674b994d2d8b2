/*
 * Base request for signed account data: the constructor sends app_id, and subclasses choose the
 * method name and which response field holds the data.
 */
package com.vk.superapp.api.internal.requests.account

import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal abstract class AccountGetSignedData(
    appId: Long,
    method: String,
    private val dataField: String
) : WebApiRequest<AccountSignedResponse>(method) {

    init {
        param("app_id", appId)
    }

    /**
     * The sign is read leniently with optString, but a missing data field makes getString throw.
     */
    override fun parse(r: JSONObject) = r.getJSONObject("response").let { response ->
        AccountSignedResponse(response.optString("sign"), response.getString(dataField))
    }
}
