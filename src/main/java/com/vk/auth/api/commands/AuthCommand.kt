/*
 * Runs an OAuth token request against the given URL: optional libverify and trusted-hash
 * parameters join the base query, the auth state adds its own, and the built URL is posted through
 * the superapp manager with an OAuth chain call. A successful answer becomes an AuthResult;
 * otherwise the answer is turned into a ban, sign-up, invalid-request, validation or
 * incorrect-login exception.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.chain.OAuthHttpUrlChainCall
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall

class AuthCommand(
    private val authState: VkAuthState,
    url: String,
    trustedHash: String?,
    clientId: Int,
    clientSecret: String?,
    libverifySupport: Boolean
) : BaseAuthCommand(url, clientId, clientSecret) {

    /**
     * Read when the command executes and passed to the success check, so it must be set before
     * execution.
     */
    var isSecretNeeded = false

    init {
        if (libverifySupport) {
            addParam("libverify_support", "1")
        }
        if (!trustedHash.isNullOrBlank()) {
            addParam("trusted_hash", trustedHash)
        }
    }

    override fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult {
        // Runs after the base class has appended its parameters, so the state's parameters come
        // after them in the query.
        authState.fillUri(uriBuilder)

        val url = uriBuilder.build().toString()
        val timeout = AuthCommandHelper.AUTH_TIMEOUT
        val call = HttpUrlPostCall(url, timeout, AuthCommandHelper.AUTH_RETRY_COUNT)
        val answer = manager.execute(
            call = call,
            chainCall = OAuthHttpUrlChainCall(manager, manager.executor, call)
        )

        val authResult = AuthCommandHelper.toAuthResult(answer, isSecretNeeded, authState.authCredentials)
        if (authResult != null) return authResult

        val banInfo = answer.banInfo
        val signUpFields = answer.signUpFields

        // Ban info is checked before sign-up fields, so an answer carrying both raises
        // BannedUserException.
        if (banInfo != null) {
            throw AuthExceptions.BannedUserException(banInfo)
        } else if (signUpFields != null) {
            throw AuthExceptions.NeedSignUpException(authState.authCredentials!!.username, signUpFields, answer.sid!!)
        } else {
            // "need_authcheck", "invalid_client" and any other error are treated as incorrect login data
            when (answer.error) {
                "invalid_request" -> {
                    throw AuthExceptions.InvalidRequestException(authState, answer)
                }
                "need_validation" -> {
                    throw AuthExceptions.NeedValidationException(authState, answer)
                }
                else -> throw AuthExceptions.IncorrectLoginDataException(authState, answer)
            }
        }
    }

}
