/*
 * Validation screen shown after a wrong PIN. It puts the error text in the subtitle in place of
 * the title, hides the host's loading state, and sends each completed PIN to startCheckPin.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ValidatePinErrorFragment", logLevel = Level.D)
open class ValidatePinErrorFragment : ValidatePinFragmentBase() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showSubtitle(R.string.validate_pin_error)
        activityListener?.setLoadingVisible(false)
    }

    override fun getScreenTag(): String {
        return "VALIDATE_PIN_ERROR_FRAGMENT"
    }

    override fun onPinEntered(pinCode: PinCode) {
        startCheckPin(pinCode)
    }
}
