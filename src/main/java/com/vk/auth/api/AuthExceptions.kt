/*
 * Groups the exceptions of the sign-in flow; each carries the state or server answer its handler
 * needs, such as the ban details or the fields a sign-up still asks for.
 */
package com.vk.auth.api

import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField

/**
 * The failures a sign-in command raises; the observers turn each one into its own callback.
 */
object AuthExceptions {

    class BannedUserException(val banInfo: BanInfo) : Exception()

    class NeedValidationException(val authState: VkAuthState, val authAnswer: AuthAnswer) : Exception()

    class IncorrectLoginDataException(val authState: VkAuthState, val authAnswer: AuthAnswer) : Exception()

    class InvalidRequestException(val authState: VkAuthState, val authAnswer: AuthAnswer) : Exception()

    /**
     * Thrown by AuthByExchangeTokenCommand when the answer gives neither a result nor ban info.
     */
    class ExchangeTokenException(val authAnswer: AuthAnswer) : Exception()

    class NeedSignUpException(
        val username: String,
        val signUpFields: List<SignUpField>,
        val sid: String
    ) : Exception()
}
