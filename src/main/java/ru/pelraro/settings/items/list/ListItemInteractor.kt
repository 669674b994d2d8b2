/*
 * Exposes a string preference as a channel, with entry points for selection and clicks.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.march.channel.DataChannel

interface ListItemInteractor {

    val valueChannel: DataChannel<String>

    fun setValue(value: String)

    fun onClick()
}
