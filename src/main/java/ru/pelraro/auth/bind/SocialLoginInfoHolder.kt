/*
 * Keeps social-login data for the bind flow in process-wide volatile fields that any thread can
 * read. Callers can set the token and signup response, but authorizeResult can only be set from
 * inside the holder.
 */
package ru.pelraro.auth.bind

import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.registration.request.SignupPrepareRequest

/**
 * Singleton holder for social login data during bind flow.
 */
object SocialLoginInfoHolder {

    @Volatile
    @JvmStatic
    var socialToken: String? = null

    @Volatile
    @JvmStatic
    var signupPrepareResponse: SignupPrepareRequest.Response? = null

    @Volatile
    @JvmStatic
    var authorizeResult: AuthorizeResult? = null
        private set

    @JvmStatic
    @get:JvmName("hasSocialToken")
    val hasSocialToken: Boolean
        get() = socialToken != null

    /**
     * Resets all three fields to null, so hasSocialToken reads false afterwards.
     */
    @JvmStatic
    fun clear() {
        socialToken = null
        signupPrepareResponse = null
        authorizeResult = null
    }
}
