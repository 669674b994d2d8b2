package com.vk.auth.main

import android.content.Context

/**
 * Keeps the hash that lets a device skip the second sign-in step next time.
 */
interface TrustedHashProvider {

    fun getTrustedHash(context: Context, authState: VkAuthState): String?

    fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String?)

    fun clearAllTrustedHashes(context: Context)

    companion object {
        /** Keeps nothing. */
        @JvmField
        val DUMMY: TrustedHashProvider = object : TrustedHashProvider {
            override fun getTrustedHash(context: Context, authState: VkAuthState): String? = null

            override fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String?) = Unit

            override fun clearAllTrustedHashes(context: Context) = Unit
        }
    }
}
