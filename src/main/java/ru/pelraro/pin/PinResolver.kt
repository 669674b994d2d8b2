/*
 * Declares saving and checking a PinCode, with each result reported to the listener passed in.
 */
package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

interface PinResolver {
    fun savePin(pinCode: PinCode, listener: SavePinListener)
    fun checkPin(pinCode: PinCode, listener: CheckPinListener)
}
