package ru.pelraro.pin

import android.content.Context
import android.provider.Settings
import android.util.Base64
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * Where the DES key that encrypts the PIN comes from; the name is stored with the PIN.
 * PIN keeps a generated key in the app's private preferences; LEGACY derives it from the alias
 * and the device's id.
 */
enum class KeyStore : KeyStoreInterface {
    PIN {
        override fun getSecretKey(alias: String, context: Context): SecretKey? {
            val prefs = context.getSharedPreferences("pin_keys", Context.MODE_PRIVATE)
            val stored = prefs.getString(alias, null)
            val encoded = if (stored != null) {
                Base64.decode(stored, Base64.NO_WRAP)
            } else {
                val key = KeyGenerator.getInstance("DES").generateKey().encoded
                prefs.edit().putString(alias, Base64.encodeToString(key, Base64.NO_WRAP)).apply()
                key
            }
            return desKey(encoded)
        }
    },
    LEGACY {
        override fun getSecretKey(alias: String, context: Context): SecretKey? {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
            return desKey((alias + androidId).toByteArray().copyOf(DESKeySpec.DES_KEY_LEN))
        }
    };

    protected fun desKey(bytes: ByteArray): SecretKey =
        SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(bytes))
}
