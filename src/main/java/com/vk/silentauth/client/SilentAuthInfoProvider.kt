package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * Gives the users that an app on the device can sign in without a password.
 */
interface SilentAuthInfoProvider {

    /**
     * False when no such user can exist, so the caller need not ask.
     */
    fun canUsersExist(): Boolean

    /**
     * The users found within timeoutMs.
     */
    fun getSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo>
}
