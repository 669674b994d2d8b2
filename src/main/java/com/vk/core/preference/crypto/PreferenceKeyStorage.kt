/*
 * Keeps raw key bytes as Base64 strings in the EncryptedPreferenceMeta file under names prefixed
 * "encrypted_key.". Writing null removes the entry, and a blank or missing entry reads back as
 * null.
 */
package com.vk.core.preference.crypto

import com.vk.core.preference.Preference

@Deprecated("")
class PreferenceKeyStorage(val prefs: Preference) : KeyStorage {

    companion object {
        private const val PREFIX = "encrypted_key"
    }

    override fun get(name: String): ByteArray? {
        return prefs.getString("EncryptedPreferenceMeta", "$PREFIX.$name", "")
            .takeIf { it.isNotBlank() }?.let { decodeBase64(it) }
    }

    override fun set(name: String, value: ByteArray?) {
        if (value != null) {
            prefs.set("EncryptedPreferenceMeta", "$PREFIX.$name", encodeBase64(value))
        } else {
            prefs.remove("EncryptedPreferenceMeta", "$PREFIX.$name")
        }
    }
}
