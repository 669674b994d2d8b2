/*
 * Runs fingerprint unlock for an activity. startAuthentication checks the USE_FINGERPRINT
 * permission and asks for it if it is missing; once it is granted, the sensor button is shown and
 * a scan starts through FingerprintHelper. For the scan to start after the user grants permission,
 * the activity has to pass the permission results to onRequestPermissionsResult. Results reach
 * whichever FingerprintAuthListener was set, through the shared callback. setRootView supplies the
 * view that holds the sensor button. With a null root, showing and hiding the button do nothing,
 * but the scan still starts.
 */
package ru.pelraro.pin

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

@TargetApi(Build.VERSION_CODES.M)
class FingerprintImpl {


    private val fingerprintHelper: FingerprintHelper = FingerprintHelper()
    private val authCallback: FingerPrintAuthCallback = FingerPrintAuthCallback()
    private var rootView: View? = null

    fun onRequestPermissionsResult(activity: Activity, RC: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, matching the single permission that was requested; a
        // denial or an empty result does nothing.
        if (RC == RequestCode.GET_FINGERPRINT_PERMISSION.code && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listenForFingerprint(activity)

        }
    }

    /**
     * Clicking the button only shows a hint; it does not start a new scan.
     */
    protected fun showSensorButton(activity: Activity) {
        val sensorButton = rootView?.findViewById<View>(R.id.fingerprint_sensor)
        sensorButton?.visibility = View.VISIBLE
        sensorButton?.setOnClickListener {
            val string = activity.resources.getString(R.string.pin_fingerptint_sensor)
            showSnackbar(activity, string)
        }
    }

    /**
     * Hides the sensor button and informs the user; the scan is not cancelled here.
     */
    fun showTooManyAttempts(activity: Activity) {
        val fingerprintView = rootView?.findViewById<View>(R.id.fingerprint_sensor)
        fingerprintView?.visibility = View.GONE
        val text = activity.getString(R.string.pin_fingerprint_to_many_attempts)
        showSnackbar(activity, text)

    }

    fun showSnackbar(activity: Activity, message: String) {

        // Anchored to the activity's content view, so it works even when rootView is null.
        val snackbar = Snackbar.make(activity.window.decorView.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
        snackbar.let { it.show() }

    }

    fun startAuthentication(activity: Activity) {
        val PERMISSION_GRANTED = ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)
        if (PERMISSION_GRANTED == PackageManager.PERMISSION_GRANTED) {
            listenForFingerprint(activity)

        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.USE_FINGERPRINT),
                    RequestCode.GET_FINGERPRINT_PERMISSION.code)
        }
    }

    /**
     * Below API 23, or with no enrolled fingerprints, nothing is shown and no scan starts.
     */
    private fun listenForFingerprint(activity: Activity) {
        if (FingerprintHelper.isHardwareSupported(activity)) {
            showSensorButton(activity)
            fingerprintHelper.authenticate2(activity, authCallback)
        }

    }

    fun stopAuthentication() {
        fingerprintHelper.cancel()

    }

    fun setAuthListener(listener: FingerprintAuthListener?) {
        authCallback.setListener(listener)

    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView

    }
}
