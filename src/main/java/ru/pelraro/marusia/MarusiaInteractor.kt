/*
 * Exposes enabled, open and error event channels plus a request to open.
 */
package ru.pelraro.marusia

import ru.pelraro.march.channel.DataChannel

interface MarusiaInteractor {
    val enabledEvents: DataChannel<Boolean>
    val openEvents: DataChannel<Unit>
    val errorEvents: DataChannel<Unit>

    fun requestOpen()
}
