/*
 * Error-state validation screen that also accepts a fingerprint. FingerprintImpl holds this
 * fragment as its auth listener from attach to detach. It receives its root view after the base
 * screen is set up, and it authenticates only while the fragment is resumed. A successful
 * fingerprint counts as a validated PIN. A failure or error flushes the ErrorReporter and shows a
 * message.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "ValidatePinFingerErrorFragment", logLevel = Level.D)
class ValidatePinFingerErrorFragment : ValidatePinErrorFragment(), FingerprintAuthListener {
    private val fingerprintImpl = FingerprintImpl()

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Permission results are passed to FingerprintImpl together with the activity.
        fingerprintImpl.onRequestPermissionsResult(requireActivity(), requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fingerprintImpl.setRootView(view.findViewById(R.id.fingerprint_root))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprintImpl.setAuthListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        fingerprintImpl.setAuthListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopAuthentication in onPause, so the sensor is only used while the screen
        // is in the foreground.
        fingerprintImpl.startAuthentication(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        fingerprintImpl.stopAuthentication()
    }

    /**
     * A fingerprint match goes through the same onPinValidated path as a correct PIN.
     */
    override fun onSuccess() {
        onPinValidated()
    }

    override fun onFailure() {
        Locator.from(context).locate<ErrorReporter>().flush()
        // The activity check comes first so requireActivity cannot throw once the fragment is
        // detached.
        activity?.let {
            val message = resources.getString(R.string.pin_fingerptint_auth_fail)
            fingerprintImpl.showSnackbar(requireActivity(), message)
        }
        // Only a rejected fingerprint is counted as a failed PIN entry; onError reports nothing to
        // analytics.
        pinAnalytics.pinEnterActionFailed()
    }

    override fun onError() {
        Locator.from(context).locate<ErrorReporter>().flush()
        activity?.let {
            fingerprintImpl.showTooManyAttempts(requireActivity())
        }
    }
}
