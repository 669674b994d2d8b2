package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.network.HostProvider

/**
 * Hands the mail service the access token that Outlook's OAuth gave.
 */
class OutlookOauthSendAgentRequest(context: Context?, provider: HostProvider?, token: String?) :
    OAuthSendAgentRequest(context, ProviderParams(context, "outlook"), provider, token)

