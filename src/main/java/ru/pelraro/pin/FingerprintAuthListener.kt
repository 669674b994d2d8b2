/*
 * Receives fingerprint outcomes; onError is called only for lockout.
 */
package ru.pelraro.pin

interface FingerprintAuthListener {
    fun onSuccess()
    fun onFailure()
    fun onError()
}
