/*
 * Asks auth.getExchangeTokenInfo about an exchange token and parses the response object into
 * ExchangeTokenInfo.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.ExchangeTokenInfo
import org.json.JSONObject

class GetExchangeTokenInfoCommand(exchangeToken: String, appId: Int, clientSecret: String?) :
    BaseAuthRequest<ExchangeTokenInfo>("auth.getExchangeTokenInfo", appId, clientSecret) {

    init {
        addParam("exchange_token", exchangeToken)
        // The same appId given to the base request is also sent as target_app_id.
        addParam("target_app_id", appId)
    }

    override fun parse(r: JSONObject): ExchangeTokenInfo {
        return ExchangeTokenInfo.parse(r.getJSONObject("response"))
    }
}
