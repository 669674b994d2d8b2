// Stand-in for the VK SDK's PKCE helper (outside SDK, not served): the code verifier and its
// S256 challenge of RFC 7636.
package com.vk.auth.oauth.sber

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

object VkPkceUtils {

    private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    fun generateRandomCodeVerifier(random: SecureRandom): String {
        val bytes = ByteArray(64)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, FLAGS)
    }

    fun deriveCodeVerifierChallenge(codeVerifier: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        return Base64.encodeToString(digest, FLAGS)
    }

    fun getCodeChallengeMethod(): String = "S256"
}
