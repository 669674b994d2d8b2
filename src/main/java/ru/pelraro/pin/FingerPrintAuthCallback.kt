/*
 * Passes fingerprint results to an optional listener: a match goes to onSuccess, a finger that
 * does not match goes to onFailure, and only the lockout error goes to onError. With no listener
 * set, every callback does nothing.
 */
package ru.pelraro.pin

import android.annotation.TargetApi
import android.hardware.fingerprint.FingerprintManager
import android.os.Build

@TargetApi(Build.VERSION_CODES.M)
internal class FingerPrintAuthCallback : FingerprintManager.AuthenticationCallback() {
    private var listener: FingerprintAuthListener? = null

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {

        if(listener != null){
            listener!!.onSuccess()
        }

    }

    override fun onAuthenticationFailed() {
        if(listener != null){
            listener!!.onFailure()
        }
    }

    /**
     * Other error codes are dropped, including the cancellation that follows
     * FingerprintHelper.cancel.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        if(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT){
            if(listener != null){
                listener!!.onError()
            }
        }
    }

    fun setListener(listener: FingerprintAuthListener?) {
        this.listener = listener

    }
}
