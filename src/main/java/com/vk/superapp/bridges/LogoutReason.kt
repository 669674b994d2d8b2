package com.vk.superapp.bridges

/**
 * Why the superapp asks the client app to sign the user out.
 */
enum class LogoutReason {
    USER_LOGOUT, TOKEN_EXPIRED
}
