/*
 * Keeps one trusted hash in a private shared-preferences file whose file name and key are set
 * through the constructor. Every read and write uses that same single key, whatever `authState` is
 * passed.
 */
package com.vk.auth

import android.content.Context
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.VkAuthState

/**
 * Default implementation of [TrustedHashProvider] storing hashes in shared prefs.
 */
class DefaultTrustedHashProvider(private val prefsName: String = PREFS_NAME, private val trustedHashKey: String = KEY_TRUSTED_HASH) : TrustedHashProvider {

    companion object {
        const val PREFS_NAME = "2fa"
        const val KEY_TRUSTED_HASH = "trusted_hash"
    }

    /**
     * Returns null when no hash has been saved yet, or after the file has been cleared.
     */
    override fun getTrustedHash(context: Context, authState: VkAuthState): String? {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getString(trustedHashKey, null)
    }

    /**
     * Passing a null hash removes the key, because `putString` with null acts like `remove`.
     * `apply` updates memory at once and writes to disk in the background.
     */
    override fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String?) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .putString(trustedHashKey, trustedHash)
            .apply()
    }

    /**
     * Clears the entire preferences file, so any other keys stored under the same `prefsName` are
     * erased too.
     */
    override fun clearAllTrustedHashes(context: Context) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }
}
