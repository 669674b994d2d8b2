/*
 * Exposes the checkbox state as a channel, together with a toggle that flips it.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.march.channel.DataChannel

interface CheckboxInteractor {
    val checkedChannel: DataChannel<Boolean>

    fun toggle()
}
