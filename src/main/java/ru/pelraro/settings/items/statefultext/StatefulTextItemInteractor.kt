/*
 * Exposes a boolean state as a data channel that presenters can observe.
 */
package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.channel.DataChannel

interface StatefulTextItemInteractor {

    val stateChannel: DataChannel<Boolean>

}
