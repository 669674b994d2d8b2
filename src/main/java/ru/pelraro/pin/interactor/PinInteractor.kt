/*
 * Pairs each PIN action with an output channel, which PinInteractorImpl fills: check statuses go
 * to checkStatusChannel, and save outcomes go to stateChannel.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.check.CheckPinStatus

interface PinInteractor {
    val checkStatusChannel: DataChannel<CheckPinStatus>
    fun checkPin(code: PinCode)

    val stateChannel: DataChannel<State>
    fun savePin(code: PinCode)

    sealed class State {
        object Success : State()
        object Error : State()
    }
}
