/*
 * Stores strings encrypted per name in a Preference file, as Base64 ciphertext and Base64 IV
 * joined by a pipe. init must run first: under a lock it sets the lateinit preference and manager
 * and opens a latch. Until then get, set and remove fail on the unset properties.
 * waitForInitialize waits on that latch, then on the manager's own readiness.
 */
package com.vk.core.preference.crypto

import android.content.SharedPreferences
import android.util.Base64

import com.vk.core.preference.Preference
import com.vk.log.L

import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

@Deprecated("")
object OldEncryptedPreference {

    private lateinit var encryptionManager: EncryptionManager
    private lateinit var prefs: Preference
    private val lock = ReentrantLock()
    /**
     * Drops from 1 to 0 on the first init and never resets, so isInitialized stays true
     * afterwards.
     */
    private val initLatch: CountDownLatch = CountDownLatch(1)

    fun clear(prefName: String = "EncryptedPreference") {
        Preference.remove(prefName)
    }

    fun get(name: String, prefName: String = "EncryptedPreference"): String? {
        val encryptedData = prefs.getString(prefName, name)
        if (encryptedData.isBlank()) {
            return null
        }
        return try {
            // Only EncryptionException becomes null; a stored value without exactly one pipe
            // throws IllegalArgumentException from parseEncryptedData.
            encryptionManager.decrypt(name, parseEncryptedData(encryptedData))?.toString(Charsets.UTF_8)
        } catch (e: EncryptionException) {
            L.e(e, "Failed to decrypt data")
            null
        }
    }

    fun getSharedPrefs(prefsName: String = "EncryptedPreference"): SharedPreferences {
        return Preference.getByName(prefsName)
    }

    fun init(prefs: Preference, encryptionManager: EncryptionManager) {
        lock.withLock {
            // Checking under the lock keeps the first prefs and manager even when init calls race.
            if (isInitialized()) return
            this.prefs = prefs
            this.encryptionManager = encryptionManager
            initLatch.countDown()
        }
    }

    fun isInitialized(): Boolean {
        return initLatch.count == 0L
    }

    fun remove(name: String, prefName: String = "EncryptedPreference") {
        prefs.remove(prefName, name)
        encryptionManager.removeKey(name)
    }

    @Throws(EncryptionException::class, NoSuchAlgorithmException::class)
    fun set(name: String, data: String, prefName: String = "EncryptedPreference") {
        val encrypted = data.toByteArray().let { encryptionManager.encrypt(name, it) }
        // A null result from encrypt leaves any stored value unchanged.
        encrypted?.let {
            prefs.set(
                prefName,
                name,
                "${encodeBase64(it.data)}|${encodeBase64(it.initVector)}"
            )
        }
    }

    /**
     * Waits for initialization
     * @param timeMs - initialization timeout
     */
    fun waitForInitialize(timeMs: Long) {
        // On timeout it returns before touching encryptionManager, which may still be unset.
        if (!initLatch.await(timeMs, TimeUnit.MILLISECONDS)) return
        encryptionManager.waitForInitialize(timeMs)
    }
}

internal fun decodeBase64(str: String): ByteArray = Base64.decode(str, Base64.DEFAULT)

internal fun encodeBase64(data: ByteArray): String = Base64.encodeToString(data, Base64.DEFAULT)

internal fun parseEncryptedData(dataStr: String): EncryptionManager.EncryptedData {
    // Base64 output has no pipe, so a well-formed value splits in two, e.g. "AAE=|AgM=" gives data
    // [0, 1] and IV [2, 3].
    val parts = dataStr.split("|")
    if (parts.size != 2) throw IllegalArgumentException("Invalid encrypted data format")
    return EncryptionManager.EncryptedData(decodeBase64(parts[0]), decodeBase64(parts[1]))
}
