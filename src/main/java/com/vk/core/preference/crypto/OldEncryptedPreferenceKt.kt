package com.vk.core.preference.crypto

import android.util.Base64

internal fun decodeBase64(str: String): ByteArray = Base64.decode(str, Base64.DEFAULT)

internal fun encodeBase64(data: ByteArray): String = Base64.encodeToString(data, Base64.DEFAULT)

internal fun parseEncryptedData(dataStr: String): EncryptionManager.EncryptedData {
    // Expects "data|iv". Base64 output never contains '|', so any other part count is rejected.
    val parts = dataStr.split("|")
    if (parts.size != 2) throw IllegalArgumentException("Invalid encrypted data format")
    return EncryptionManager.EncryptedData(decodeBase64(parts[0]), decodeBase64(parts[1]))
}
