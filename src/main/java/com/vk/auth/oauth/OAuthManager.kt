/*
 * Starts external OAuth sign-ins. A service is either routed to a separate activity or left to the
 * caller, and the OK, Mail.ru and Sber ID flows can be launched directly. Each auth method reads
 * its provider's settings from the given context and hands off to that provider's SDK or auth
 * screen.
 */
package com.vk.auth.oauth

import android.app.Activity
import android.content.Context
import com.vk.auth.oauth.sber.VkPkceUtils
import com.vk.auth.oauth.sber.VkSberOauthManager
import com.vk.auth.oauth.sber.VkSberUriBuilder
import com.vk.oauth.ok.VkOkAuthActivity
import com.vk.oauth.ok.VkOkOauthManager
import java.security.SecureRandom
import java.util.UUID
import ru.pelraro.auth.sdk.MailRuAuthSdk
import ru.ok.android.sdk.Odnoklassniki

class OAuthManager(context: Context, handleByService: Collection<VkOAuthService>) {

    private val services: Collection<VkOAuthService> = handleByService

    private val appContext: Context = context.applicationContext

    /**
     * Services in the constructor's collection return false and nothing is launched. Any other
     * service starts OAuthServiceActivity and returns true.
     */
    fun handleOAuthLogin(service: VkOAuthService, context: Context): Boolean {
        return if (!services.contains(service)) {
            OAuthServiceActivity.startForService(context, service)
            true
        } else {
            false
        }
    }

    /**
     * The context must be an Activity, or the cast in the last step throws. The OK SDK instance is
     * created before its auth screen is started.
     */
    fun authWithOk(context: Context) {
        val appId = VkOkOauthManager.getAppId(context)
        val appKey = VkOkOauthManager.getAppKey(context)
        val okRedirectUri = VkOkOauthManager.getOkRedirectUri(context)
        Odnoklassniki.createInstance(context, appId, appKey)
        VkOkAuthActivity.startAuth(context as Activity, appId, appKey, okRedirectUri)
    }

    fun authWithMailru(context: Context) {
        MailRuAuthSdk.a(context)
        MailRuAuthSdk.d().a(context as Activity)
    }

    fun authWithSberId(context: Context) {
        // This is PKCE: only the challenge derived from the verifier goes into the URI, and the
        // verifier itself is handed to startAuth separately. State and nonce are fresh random
        // UUIDs on every call.
        val codeVerifier = VkPkceUtils.generateRandomCodeVerifier(SecureRandom())
        val codeChallenge = VkPkceUtils.deriveCodeVerifierChallenge(codeVerifier)
        val state = UUID.randomUUID().toString()
        val once_time = UUID.randomUUID().toString()

        val uriBuilder = VkSberUriBuilder()
            .clientID(VkSberOauthManager.getSberClientId(context))
            .scope(VkSberOauthManager.getSberScopes(context))
            .state(state)
            .nonce(once_time)
            .redirectUri(VkSberOauthManager.getSberRedirectUrl(context))
            .codeChallenge(codeChallenge)
            .codeChallengeMethod(VkPkceUtils.getCodeChallengeMethod())

        VkSberOauthManager.startAuth(context as Activity, codeVerifier, uriBuilder)
    }
}
