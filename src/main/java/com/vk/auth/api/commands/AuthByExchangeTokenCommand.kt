/*
 * Builds a POST to the OAuth host's auth_by_exchange_token address with the exchange token,
 * payload and device id. It runs the POST through OAuthHttpUrlChainCall and turns the answer into
 * an AuthResult, a ban or an exchange-token failure.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.chain.OAuthHttpUrlChainCall
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall

/**
 * Signs in with an exchange token that an earlier sign-in on this device left, at the OAuth host.
 */
class AuthByExchangeTokenCommand(
    oauthHost: String,
    payload: Int,
    exchangeToken: String,
    clientId: Int,
    deviceId: String
) : BaseAuthCommand("https://$oauthHost/auth_by_exchange_token", clientId, null) {

    init {
        addParam("exchange_token", exchangeToken)
        addParam("payload", payload.toString())
        addParam("device_id", deviceId)
    }

    override fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult {
        val call = HttpUrlPostCall(
            uriBuilder.build().toString(),
            AuthCommandHelper.AUTH_TIMEOUT,
            AuthCommandHelper.AUTH_RETRY_COUNT
        )
        // Failures the server reports come back as fields of answer and are sorted out below.
        val answer = manager.execute(
            call = call,
            chainCall = OAuthHttpUrlChainCall(manager, manager.executor, call)
        )
        // A usable result wins; only after that does ban info become BannedUserException, and
        // anything else becomes ExchangeTokenException.
        AuthCommandHelper.toAuthResult(answer, false, null)?.let { return it }

        val banInfo = answer.banInfo
        if (banInfo != null) throw AuthExceptions.BannedUserException(banInfo)
        throw AuthExceptions.ExchangeTokenException(answer)
    }
}
