/*
 * Defines encryption under named keys: encrypt returns ciphertext with its initialization vector,
 * decrypt takes that pair back, removeKey drops a name's key, and waitForInitialize blocks up to a
 * timeout. EncryptedData compares and hashes both arrays by content, so equal pairs match in sets
 * and maps.
 */
package com.vk.core.preference.crypto

import java.security.NoSuchAlgorithmException
import java.util.Arrays

interface EncryptionManager {
    class EncryptedData(val data: ByteArray, val initVector: ByteArray) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (EncryptedData::class.java != other?.javaClass) return false
            other as EncryptedData
            if (!Arrays.equals(data, other.data)) return false
            if (!Arrays.equals(initVector, other.initVector)) return false
            return true
        }

        override fun hashCode(): Int {
            return 31 * Arrays.hashCode(data) + Arrays.hashCode(initVector)
        }
    }

    @Throws(InterruptedException::class)
    fun waitForInitialize(timeoutMs: Long): Boolean

    @Throws(EncryptionException::class, NoSuchAlgorithmException::class)
    fun encrypt(name: String, data: ByteArray): EncryptedData?

    @Throws(EncryptionException::class)
    fun decrypt(name: String, data: EncryptedData): ByteArray?

    fun removeKey(name: String)
}
