package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.network.HostProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param

/**
 * Hands the mail service the access token that Google's OAuth gave.
 */
class GoogleOauth2SendAgentRequest(context: Context?, provider: HostProvider?, token: String?) :
    OAuthSendAgentRequest(context, ProviderParams(context, "google"), provider, token)

/**
 * The send-agent form with the name of the service the token comes from.
 */
internal class ProviderParams(context: Context?, @field:Param(method = HttpMethod.POST, name = "provider") private val provider: String) :
    OAuthSendAgentCommand.Params(context)
