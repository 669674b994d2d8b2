package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.OauthParams
import ru.pelraro.network.HostProvider

/**
 * Renews a Yahoo account's access token with its refresh token.
 */
class YahooOAuthLoginRequest(context: Context?, provider: HostProvider?, refreshToken: String?, params: OauthParams?) :
    BaseOAuthLoginRequest(context, provider, Params("yahoo", refreshToken, params))
