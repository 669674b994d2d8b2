package com.vk.core.preference.crypto

import android.content.Context
import java.util.concurrent.Executor

/**
 * The app's encrypted preference store. It takes over the values of OldEncryptedPreference's
 * default store of the same name, on the executor when autoMigrate is set.
 */
object EncryptedPreference {

    private const val PREF_NAME = "EncryptedPreference"

    @Volatile
    private var preferences: SafeEncryptedPreferences? = null

    fun init(context: Context, executor: Executor, autoMigrate: Boolean = true) {
        val preferences = SafeEncryptedPreferences(context, PREF_NAME)
        this.preferences = preferences
        if (autoMigrate) {
            executor.execute {
                val migration = EncryptedPreferenceMigration(context)
                if (!migration.isMigrated(PREF_NAME)) {
                    migration.migrate(PREF_NAME, { true }, preferences)
                }
            }
        }
    }

    /**
     * Drops every value; before init there is nothing to drop.
     */
    fun clear() {
        preferences?.edit()?.clear()?.apply()
    }
}
