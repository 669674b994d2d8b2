package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.network.HostProvider

/**
 * Hands the mail service the access token that Yandex's OAuth gave.
 */
class YandexOauth2SendAgentRequest(context: Context?, provider: HostProvider?, token: String?) :
    OAuthSendAgentRequest(context, ProviderParams(context, "yandex"), provider, token)

