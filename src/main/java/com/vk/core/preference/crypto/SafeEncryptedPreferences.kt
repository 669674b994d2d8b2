package com.vk.core.preference.crypto

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.preference.Preference
import com.vk.log.L

/**
 * String values of the given name kept encrypted, under one key for the whole file. The file is
 * not the one of that name, which OldEncryptedPreference may still hold to be migrated. A value
 * that cannot be decrypted reads as absent instead of throwing.
 */
class SafeEncryptedPreferences(context: Context, private val name: String) {

    private val keyName = "SafeEncryptedPreferences.$name"

    private val prefs: SharedPreferences = context.getSharedPreferences(keyName, Context.MODE_PRIVATE)

    @Suppress("DEPRECATION")
    private val encryptionManager: EncryptionManager = EncryptionManagerImpl(
        PreferenceKeyStorage(Preference.also { it.init(context) })
    )

    fun getString(key: String, defValue: String?): String? {
        val stored = prefs.getString(key, null) ?: return defValue
        return try {
            encryptionManager.decrypt(keyName, parseEncryptedData(stored))?.toString(Charsets.UTF_8) ?: defValue
        } catch (e: Exception) {
            L.e(e, "Failed to decrypt $key of $name")
            defValue
        }
    }

    fun edit(): Editor = Editor(prefs.edit())

    inner class Editor internal constructor(private val editor: SharedPreferences.Editor) {

        /**
         * A null value removes the key, as in SharedPreferences.
         */
        fun putString(key: String, value: String?): Editor {
            val encrypted = value?.let { encryptionManager.encrypt(keyName, it.toByteArray()) }
            if (encrypted == null) {
                editor.remove(key)
            } else {
                editor.putString(key, "${encodeBase64(encrypted.data)}|${encodeBase64(encrypted.initVector)}")
            }
            return this
        }

        fun remove(key: String): Editor {
            editor.remove(key)
            return this
        }

        fun clear(): Editor {
            editor.clear()
            return this
        }

        fun apply() {
            editor.apply()
        }
    }
}
