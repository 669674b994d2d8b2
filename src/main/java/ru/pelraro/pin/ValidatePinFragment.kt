/*
 * Plain PIN entry screen: once the view exists it hides the loading indicator, and it sends each
 * entered PIN to startCheckPin. The base class's status handling then decides which screen
 * follows.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFragment")
public open class ValidatePinFragment : ValidatePinFragmentBase() {

    override public fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        switchToSubtitle()

        if (activityListener != null) {
            activityListener?.setLoadingVisible(false)
        }
    }

    override fun onPinEntered(pinCode: PinCode) {
        startCheckPin(pinCode)
    }

    override fun getScreenTag(): String {
        return "VALIDATE_PIN_FRAGMENT"
    }

    override public fun onDestroyView() {
        super.onDestroyView()
    }
}
