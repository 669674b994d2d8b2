package com.vk.core.preference.crypto

import android.content.Context
import java.util.concurrent.Executor

/**
 * Moves the values of an OldEncryptedPreference store into a SafeEncryptedPreferences and
 * remembers, by the store's name, that it was done.
 */
class EncryptedPreferenceMigration(private val context: Context) {

    private val migrated = context.getSharedPreferences("EncryptedPreferenceMigration", Context.MODE_PRIVATE)

    fun isMigrated(prefName: String): Boolean = migrated.getBoolean(prefName, false)

    /**
     * Moves the values of prefName whose keys pass the filter, then marks prefName as migrated.
     */
    @Suppress("DEPRECATION")
    fun migrate(prefName: String, keyFilter: (String) -> Boolean, target: SafeEncryptedPreferences) {
        if (!OldEncryptedPreference.isInitialized()) {
            EncryptedPreferencesHelper.initOldEncryptedPreference(context, Executor { it.run() })
        }
        val keys = OldEncryptedPreference.getSharedPrefs(prefName).all.keys.filter(keyFilter)
        val editor = target.edit()
        for (key in keys) {
            OldEncryptedPreference.get(key, prefName)?.let { editor.putString(key, it) }
            OldEncryptedPreference.remove(key, prefName)
        }
        editor.apply()
        migrated.edit().putBoolean(prefName, true).apply()
    }
}
