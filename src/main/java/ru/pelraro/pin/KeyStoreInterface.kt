/*
 * Supplies the secret key for an alias; a null key makes DataEncrypt return null.
 */
package ru.pelraro.pin

import android.content.Context
import javax.crypto.SecretKey

interface KeyStoreInterface {
    fun getSecretKey(alias: String, context: Context): SecretKey?

    companion object
}
