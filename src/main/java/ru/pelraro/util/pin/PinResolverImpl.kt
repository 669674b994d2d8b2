package ru.pelraro.util.pin

import ru.pelraro.logic.content.DataManager
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

/**
 * Saves and checks the PIN through the data manager, which answers through the listeners.
 */
class PinResolverImpl(private val dataManager: DataManager) : PinResolver {

    override fun savePin(pinCode: PinCode, listener: SavePinListener) {
        dataManager.savePin(pinCode, listener)
    }

    override fun checkPin(pinCode: PinCode, listener: CheckPinListener) {
        dataManager.checkPin(pinCode, listener)
    }
}
