/*
 * Backs the superapp auth bridge with VkClientAuthLib. getAuth copies the current token, user id
 * and secret, getAvatarUrl returns the profile's photo200, and logout hands off to the library.
 */
package com.vk.superapp.bridges

import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.core.utils.WebLogger

open class DefaultVkConnectAuthBridge : SuperappAuthBridge {
    override fun getAuth(): AuthData {
        WebLogger.d("DefaultVkConnectAuthBridge.getAuth was called.")
        val auth = VkClientAuthLib.accessToken
        return if (auth != null) {
            AuthData(
                accessToken = auth.accessToken,
                userId = auth.userId,
                secret = auth.secret,
            )
        } else {
            // With no token it returns a placeholder: an empty token, user id -1 and no secret.
            AuthData(accessToken = "", userId = -1, secret = null)
        }
    }

    override fun getAvatarUrl(): String? = VkClientAuthLib.profileInfo?.photo200

    /**
     * reason is not used, so every logout goes through the same library call.
     */
    override fun logout(reason: LogoutReason) {
        VkClientAuthLib.logout()
    }
}
