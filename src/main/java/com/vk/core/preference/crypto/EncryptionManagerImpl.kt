/*
 * Encrypts and decrypts byte arrays with AES-GCM under one key per name held in KeyStorage.
 * encrypt stores a new key the first time a name is seen, and decrypt throws when the name has no
 * key. After removeKey, earlier data under that name can't be decrypted. All three hold the
 * instance lock, so creating and looking up a key don't interleave.
 */
package com.vk.core.preference.crypto

import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts with AES/GCM, one AES key for each name, kept in the given key storage. The keys are
 * made when first needed, so the manager is ready as soon as it is created.
 */
class EncryptionManagerImpl(private val keyStorage: KeyStorage) : EncryptionManager {

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_SIZE_BITS = 256
        private const val IV_SIZE_BYTES = 12
        private const val TAG_SIZE_BITS = 128
    }

    private val random = SecureRandom()

    override fun waitForInitialize(timeoutMs: Long): Boolean = true

    @Synchronized
    override fun encrypt(name: String, data: ByteArray): EncryptionManager.EncryptedData? {
        val key = keyStorage[name] ?: KeyGenerator.getInstance("AES")
            .apply { init(KEY_SIZE_BITS, random) }
            .generateKey().encoded
            .also { keyStorage[name] = it }
        // Each call takes a fresh random 12-byte IV, since GCM must not reuse an IV under the same
        // key; the IV is returned with the ciphertext because decrypt needs it.
        val initVector = ByteArray(IV_SIZE_BYTES).also { random.nextBytes(it) }
        return try {
            val encrypted = cipher(Cipher.ENCRYPT_MODE, key, initVector).doFinal(data)
            EncryptionManager.EncryptedData(encrypted, initVector)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to encrypt $name", e)
        }
    }

    @Synchronized
    override fun decrypt(name: String, data: EncryptionManager.EncryptedData): ByteArray? {
        val key = keyStorage[name] ?: throw EncryptionException("No key for $name")
        return try {
            // doFinal checks the 128-bit GCM tag, so altered data or a wrong IV raises a
            // GeneralSecurityException, which is rethrown as EncryptionException.
            cipher(Cipher.DECRYPT_MODE, key, data.initVector).doFinal(data.data)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to decrypt $name", e)
        }
    }

    @Synchronized
    override fun removeKey(name: String) {
        keyStorage[name] = null
    }

    private fun cipher(mode: Int, key: ByteArray, initVector: ByteArray): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_SIZE_BITS, initVector))
        }
}
