/*
 * Adds fingerprint login to the PIN validation screen by tying one FingerprintImpl to the fragment
 * lifecycle. The listener is set on attach and cleared on detach, the root view is handed over
 * once the view exists, and scanning starts in onResume and stops in onPause. A recognized finger
 * takes the same path as a valid PIN, through onPinValidated. A failure or an error first flushes
 * the ErrorReporter, then shows a snackbar or the too-many-attempts message.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFingerFragment")
class ValidatePinFingerFragment : ValidatePinFragment(), FingerprintAuthListener {

    private val fingerprint = FingerprintImpl()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results go straight to FingerprintImpl together with the activity. The
        // fragment itself neither calls super nor inspects the results.
        fingerprint.onRequestPermissionsResult(requireActivity(), requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val root = view.findViewById<View>(R.id.layoutMain)
        fingerprint.setRootView(root)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprint.setAuthListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        fingerprint.setAuthListener(null)
    }

    override fun onResume() {
        super.onResume()
        fingerprint.startAuthentication(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        fingerprint.stopAuthentication()
    }

    override public fun onSuccess() {
        onPinValidated()
    }

    override public fun onFailure() {
        Locator.from(getContext()).locate(ErrorReporter::class.java).flush()
        val activity = requireActivity()
        val text: String = resources.getString(R.string.fingerprint_not_recognized)
        fingerprint.showSnackbar(activity, text)
        // A rejected finger is only logged as a failed enter action. It never touches the base
        // class's wrong-PIN counter, so it cannot lead to the overflow lockout.
        pinAnalytics.pinEnterActionFailed()
    }

    override public fun onError() {
        Locator.from(getContext()).locate(ErrorReporter::class.java).flush()
        fingerprint.showTooManyAttempts(requireActivity())
    }

    override public fun onDestroyView() {
        super.onDestroyView()
    }
}
