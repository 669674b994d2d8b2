package com.vk.superapp.bridges

import com.vk.superapp.bridges.dto.AuthData

/**
 * The signed-in user as the client app has him.
 */
interface SuperappAuthBridge {
    fun getAuth(): AuthData

    fun getAvatarUrl(): String?

    fun logout(reason: LogoutReason)
}
