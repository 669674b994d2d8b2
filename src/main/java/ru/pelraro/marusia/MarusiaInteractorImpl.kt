/*
 * Interactor for the Marusia feature. requestOpen pushes Unit into the open channel. The enabled
 * channel is built as a state channel, while open and error are plain data channels, each exposed
 * through its interface property.
 */
package ru.pelraro.marusia

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class MarusiaInteractorImpl : Interactor(), MarusiaInteractor {

    private val enabledChannel: DataChannel<Boolean> = stateChannel()
    private val openChannel = dataChannel<Unit>()
    private val errorChannel = dataChannel<Unit>()

    override val enabledEvents: DataChannel<Boolean> get() = enabledChannel
    override val openEvents: DataChannel<Unit> get() = openChannel
    override val errorEvents: DataChannel<Unit> get() = errorChannel

    override fun requestOpen() {
        emitOpen()
    }

    private fun emitOpen() {
        openEvents.value = Unit
    }
}
