package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.network.HostProvider

/**
 * Hands the mail service the access token that Yahoo's OAuth gave.
 */
class YahooOauth2SendAgentRequest(context: Context?, provider: HostProvider?, token: String?) :
    OAuthSendAgentRequest(context, ProviderParams(context, "yahoo"), provider, token)

