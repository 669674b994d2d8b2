package com.vk.core.preference.crypto

import android.content.Context
import com.vk.core.preference.Preference
import java.util.concurrent.Executor

object EncryptedPreferencesHelper {

    /**
     * Sets up OldEncryptedPreference on the executor, with its keys kept in the app's preferences;
     * OldEncryptedPreference.waitForInitialize waits for it.
     */
    @Suppress("DEPRECATION")
    fun initOldEncryptedPreference(context: Context, executor: Executor) {
        Preference.init(context)
        executor.execute {
            OldEncryptedPreference.init(Preference, EncryptionManagerImpl(PreferenceKeyStorage(Preference)))
        }
    }
}
