package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.OauthParams
import ru.pelraro.network.HostProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param

/**
 * Renews an Outlook account's access token with its refresh token; the account's address goes as
 * the login hint.
 */
class OutlookOAuthLoginRequest(context: Context?, provider: HostProvider?, refreshToken: String?, params: OauthParams?, email: String?) :
    BaseOAuthLoginRequest(context, provider, OutlookParams(refreshToken, params, email)) {

    class OutlookParams(refreshToken: String?, params: OauthParams?,
                        @field:Param(method = HttpMethod.POST, name = "login_hint") private val email: String?) :
        Params("outlook", refreshToken, params)
}
