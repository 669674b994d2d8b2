/*
 * Wraps the platform FingerprintManager: authenticate2 starts a scan with a new
 * CancellationSignal, and cancel stops it. isHardwareSupported checks the SDK level and enrolled
 * fingerprints inside a BaseRequestImpl whose fallback value is false.
 */
package ru.pelraro.pin

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.safeutils.BaseRequestImpl

@TargetApi(Build.VERSION_CODES.M)
internal class FingerprintHelper {

    private var cancellationSignal: CancellationSignal? = null

    fun authenticate2(context: Context, authenticationCallback: FingerprintManager.AuthenticationCallback) {
        // Each call overwrites the stored signal, so cancel acts only on the latest scan.
        cancellationSignal = CancellationSignal()
        obtainFingerprintManager(context).authenticate(null, cancellationSignal, 0,
                authenticationCallback, null)
    }

    /**
     * Does nothing when no scan was started or the signal was already cancelled.
     */
    fun cancel() {
        cancellationSignal?.let {
            it.cancel()
            cancellationSignal = null
        }
    }

    companion object {
        /**
         * True only on API 23 or later with at least one enrolled fingerprint. withDefault(false)
         * sets the request's fallback value.
         */
        @JvmStatic
        internal fun isHardwareSupported(context: Context): Boolean {

            @SuppressLint("MissingPermission")
            val invoke: Boolean = object : BaseRequestImpl<Boolean, Context>(context) {
                override fun request(v: Context): Boolean {
                    return if (!SdkUtils.isAtLeastM()) {
                        false
                    } else {
                        val fingerPrintManager = obtainFingerprintManager(context)
                        fingerPrintManager.hasEnrolledFingerprints()
                    }
                }
            }.withDefault(false).execute()
            return invoke
        }


        /**
         * Whether a fingerprint can be used to unlock: as isHardwareSupported.
         */
        @JvmStatic
        fun isFingerprintAvailable(context: Context): Boolean = isHardwareSupported(context)

        @TargetApi(Build.VERSION_CODES.M)
        private fun obtainFingerprintManager(context: Context): FingerprintManager {
            return context.getSystemService(FingerprintManager::class.java)
        }

    }

}
