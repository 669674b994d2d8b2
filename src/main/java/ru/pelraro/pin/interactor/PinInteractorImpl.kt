/*
 * Bridges the callback-based PinResolver to channel-based consumers. Each call hands the resolver
 * an anonymous listener, and that listener writes the result into the matching channel. Neither
 * method returns anything, so observers must read checkStatusChannel or stateChannel to learn the
 * outcome.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener

class PinInteractorImpl(private val pinResolver: PinResolver) : Interactor(), PinInteractor {
    /**
     * Both channels are created through the inherited stateChannel() call when the interactor is
     * constructed.
     */
    override val checkStatusChannel: DataChannel<CheckPinStatus> = stateChannel()
    override val stateChannel: DataChannel<PinInteractor.State> = stateChannel()

    override fun checkPin(code: PinCode) {
        pinResolver.checkPin(code, object : CheckPinListener {
            override fun onCheckResult(pinStatus: CheckPinStatus) {
                // The status the resolver passes back is stored unchanged.
                checkStatusChannel.value = pinStatus
            }
        })
    }

    override fun savePin(code: PinCode) {
        pinResolver.savePin(code, object : SavePinListener {
            override fun onPinSaved() {
                // Only the Success state is written on this path.
                stateChannel.value = PinInteractor.State.Success
            }
        })
    }
}
