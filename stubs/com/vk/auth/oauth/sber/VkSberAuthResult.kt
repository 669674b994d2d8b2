// Stand-in for the VK SDK's Sber ID sign-in result (outside SDK, not served).
package com.vk.auth.oauth.sber

sealed class VkSberAuthResult {

    class Success(val authCode: String, val codeVerifier: String) : VkSberAuthResult()

    object Fail : VkSberAuthResult()

    /**
     * The result was not a Sber ID result.
     */
    object Invalid : VkSberAuthResult()
}
