/*
 * Encrypts and decrypts short strings with DES, using a secret key taken from a pluggable key
 * store under a fixed alias and storing the ciphertext as Base64 text. If fetching the key throws
 * one of three runtime exceptions, encrypt switches to KeyStore.LEGACY and keeps it in keyStore
 * for all later calls; this is the value AccountManagerPinStorage saves as its strategy. decrypt
 * has no fallback and returns null on every failure it catches, so callers treat null as no value.
 */
package ru.pelraro.pin

import android.content.Context
import android.text.TextUtils
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Base64Coder

@LogConfig(logLevel = Level.D, logTag = "DataEncrypt")
internal class DataEncrypt(private val mContext: Context, private val mAlias: String, keyStore: KeyStoreInterface) {

    /**
     * Changed only by encrypt's fallback. Its string form is saved as the strategy and later
     * passed to KeyStore.valueOf, so it has to be a name that valueOf accepts.
     */
    var keyStore = keyStore
        private set

    /**
     * A null key, or any caught cipher error, ends in null rather than an exception. The message
     * is turned into bytes as UTF-8, and decrypt rebuilds the string as UTF-8 too.
     */
    fun encrypt(message: String): String? {
        var secretKey: SecretKey?
        try {
            secretKey = this.keyStore.getSecretKey(mAlias, mContext)
        } catch (e: IllegalArgumentException) {
            // The retry with LEGACY is not guarded, so an exception from that store reaches the
            // caller.
            keyStore = KeyStore.LEGACY
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        } catch (e: IllegalStateException) {
            keyStore = KeyStore.LEGACY
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        } catch (e: NullPointerException) {
            keyStore = KeyStore.LEGACY
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        }

        if (secretKey == null) {
            return null
        }

        return try {
            val instance = Cipher.getInstance("DES")
            instance.init(Cipher.ENCRYPT_MODE, secretKey)
            val size = message.toByteArray()
            val data = instance.doFinal(size)
            val encodedBytes = Base64Coder.encode(data)
            String(encodedBytes)
        } catch (e: NoSuchAlgorithmException) {
            log.e("encrypt error ", e)
            null
        } catch (e: NoSuchPaddingException) {
            log.e("encrypt error ", e)
            null
        } catch (e: IllegalBlockSizeException) {
            log.e("encrypt error ", e)
            null
        } catch (e: BadPaddingException) {
            log.e("encrypt error ", e)
            null
        } catch (e: InvalidKeyException) {
            log.e("encrypt error ", e)
            null
        }

    }

    /**
     * Uses whatever keyStore is current, so after a fallback in encrypt it decrypts with LEGACY as
     * well. IllegalArgumentException is caught along with the cipher errors, so this returns null
     * instead of throwing.
     */
    fun decrypt(encrypted: String?): String? {
        val secretKey = keyStore.getSecretKey(mAlias, mContext) ?: return null
        try {
            val instance = Cipher.getInstance("DES")
            instance.init(Cipher.DECRYPT_MODE, secretKey)
            val decrypt = Base64Coder.decode(encrypted)
            val data = instance.doFinal(decrypt)
            return String(data)
        } catch (e: IllegalBlockSizeException) {
            log.e("decrypt error ", e)
            return null
        } catch (e: InvalidKeyException) {
            log.e("decrypt error ", e)
            return null
        } catch (e: BadPaddingException) {
            log.e("decrypt error ", e)
            return null
        } catch (e: NoSuchAlgorithmException) {
            log.e("decrypt error ", e)
            return null
        } catch (e: NoSuchPaddingException) {
            log.e("decrypt error ", e)
            return null
        } catch (e: IllegalArgumentException) {
            log.e("decrypt error ", e)
            return null
        }

    }

    companion object {
        private val log: Log = Log.getLog(DataEncrypt::class.java)

        /**
         * A null or empty name gives KeyStore.PIN; any other name goes to KeyStore.valueOf.
         */
        fun keyStoreByName(name: String?): KeyStoreInterface {
            val keyStoreInterface: KeyStoreInterface = if (!TextUtils.isEmpty(name)) {
                KeyStore.valueOf(name!!)
            } else {
                KeyStore.PIN
            }
            return keyStoreInterface
        }
    }
}
