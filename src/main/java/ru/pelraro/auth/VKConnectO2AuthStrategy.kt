/*
 * OAuth2 strategy for VK Connect accounts that relies on ExternalO2AuthStrategy and adds no extras
 * to the outgoing bundle.
 */
package ru.pelraro.auth

import android.content.Context
import android.os.Bundle
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "VKConnectO2AuthStrategy", logLevel = Level.V)
class VKConnectO2AuthStrategy(params: OauthParamsProvider) : ExternalO2AuthStrategy(params) {

    override fun prepareExtras(context: Context, account: MailAccount, to: Bundle) {
        //nothing
    }

}
