/*
 * Serializable form of EventState holding its last event state and last navigation state. It
 * converts to an EventState and to or from JSON through one shared parser, and null JSON gives an
 * empty wrapper.
 */
package com.vk.stat.storage.state

import com.vk.stat.utils.EventState
import com.vk.stat.utils.EventStateParser

internal data class StateWrapper(
    val lastState: EventState.State? = null,
    val lastNavState: EventState.State? = null
) {
    fun toEventState() = EventState().also {
        it.lastEvent = lastState
        it.lastNavEvent = lastNavState
    }

    companion object {
        private val parser = EventStateParser()
        fun fromJson(json: String?): StateWrapper = json?.let { parser.fromJson(it) } ?: StateWrapper()
        fun toJson(stateWrapper: StateWrapper): String = parser.toJson(stateWrapper)
    }
}
