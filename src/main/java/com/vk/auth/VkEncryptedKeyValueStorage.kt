/*
 * Implements the SDK key-value storage on top of encrypted preferences. On construction, a
 * background task moves the access-token keys out of the plain SDK storage, unless that move is
 * already recorded as done. Every read and write first waits for that task, so no caller sees the
 * encrypted store before the old values have been copied in.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.api.sdk.VKPreferencesKeyValueStorage
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.core.preference.crypto.EncryptedPreferenceMigration
import com.vk.core.preference.crypto.SafeEncryptedPreferences
import java.util.concurrent.Executors

/**
 * Stores VKAccessToken keys in encrypted shared preferences.
 */
class VkEncryptedKeyValueStorage(context: Context) : VKKeyValueStorage {

    companion object

    private val preferences = SafeEncryptedPreferences(context, "VkEncryptedStorage")
    /**
     * The task starts as soon as the object is built. Calling `shutdown` right after `submit`
     * still lets the submitted task finish, and then the thread is released.
     */
    private val migrationFuture = Executors.newSingleThreadExecutor().let { executor -> executor.submit(Runnable {
        val migration = EncryptedPreferenceMigration(context)
        if (migration.isMigrated("VkEncryptedStorage")) return@Runnable

        val keyValueStorage = VKPreferencesKeyValueStorage(context)
        val editor = preferences.edit()
        // Each token key is copied and then removed from the old storage. A key with no value is
        // written as null, which leaves it absent in the encrypted store.
        for (key in VKAccessToken.KEYS) {
            val value = keyValueStorage.get(key)
            editor.putString(key, value)
            keyValueStorage.remove(key)
        }
        editor.apply()
        // The filter limits the migration call to the token keys.
        migration.migrate("VkEncryptedStorage", { it in VKAccessToken.KEYS }, preferences)
    }).also { executor.shutdown() } }

    /**
     * `get` on the future blocks until migration finishes. If the task threw an exception, it is
     * rethrown here wrapped in an `ExecutionException`, and the same applies to `put` and
     * `remove`.
     */
    override fun get(key: String): String? {
        migrationFuture.get()
        return preferences.getString(key, null)
    }

    override fun put(key: String, value: String) {
        migrationFuture.get()
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        migrationFuture.get()
        preferences.edit().remove(key).apply()
    }
}
