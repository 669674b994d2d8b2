/*
 * Supplies the OAuth parameters for VK connect: getOauthParams checks that the account type is
 * known, then builds params from the VK app id resource and the configured VK connect scopes, so
 * every valid account type gets the same result.
 */
package ru.pelraro.logic.auth

import android.content.Context

import com.my.mail.R

import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.config.ConfigurationRepositoryImpl

class VKConnectParamsProvider : OauthParamsProvider() {
    override fun getOauthParams(accountType: String, context: Context): OauthParams {
        // An unknown type fails the require check with IllegalArgumentException before anything is
        // built.
        require(Authenticator.ValidAccountTypes.getEnumByValue(accountType) != null) { "Unsupported account type = $accountType. QAuth parameters not exist for this account type." }
        return createVkParamsBuilder(context).build()
    }

    private fun createVkParamsBuilder(context: Context): OauthParams.Builder {
        return OauthParams.Builder()
            .setAppId(context.resources.getInteger(R.integer.com_vk_sdk_AppId).toString())
            .setScopes(
                ConfigurationRepositoryImpl.from(context).configuration.socialLoginConfig
                    .vkConnectScopes
            )
    }

    companion object
}
