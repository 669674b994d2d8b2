package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.OauthParams
import ru.pelraro.network.HostProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param

/**
 * Renews a Yandex account's access token with its refresh token; the expiry (epoch seconds) of the
 * token it has goes along.
 */
class YandexOAuthLoginRequest(context: Context?, provider: HostProvider?, refreshToken: String?, expiry: Long, params: OauthParams?) :
    BaseOAuthLoginRequest(context, provider, YandexParams(refreshToken, params, expiry)) {

    class YandexParams(refreshToken: String?, params: OauthParams?,
                       @field:Param(method = HttpMethod.POST, name = "expires") private val expiry: Long) :
        Params("yandex", refreshToken, params)
}
