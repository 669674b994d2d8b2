/*
 * Tracks the last event and the last navigation event as id and timestamp pairs. These pairs feed
 * EventGenerator's id sequence and back-references, and wrap packs them into a StateWrapper.
 * Equality uses only these two fields.
 */
package com.vk.stat.utils

import com.vk.stat.storage.state.StateWrapper

internal class EventState {
    private val idGenerator = EventIdGenerator()

    internal var lastEvent: EventState.State? = null
    internal var lastNavEvent: EventState.State? = null

    internal fun nextId(): Int {
        // Example: a last id of 41 gives 42; with no last event a random start is used.
        val oldId = lastEvent?.id
        return idGenerator.generateNextId(oldId)
    }

    internal fun prevEventId(): Int {
        // Returns 0 when no event has been recorded yet.
        return lastEvent?.id ?: 0
    }

    internal fun prevNavGoEventId(): Int {
        return lastNavEvent?.id ?: 0
    }

    internal fun prevNavGoEventTimestamp(): String {
        // Returns an empty string before any navigation; navigationToJson reads that as timestamp
        // 0.
        return lastNavEvent?.timestamp ?: ""
    }

    /**
     * With isNav true, the same State object becomes both lastEvent and lastNavEvent.
     */
    internal fun update(next: State, isNav: Boolean = false) {
        lastEvent = next
        if (isNav) {
            lastNavEvent = lastEvent
        }
    }

    internal fun wrap(): StateWrapper {
        return StateWrapper(
            lastState = lastEvent,
            lastNavState = lastNavEvent
        )
    }

    /**
     * idGenerator is left out, so two states holding equal last events compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as EventState

        if (lastEvent != other.lastEvent) return false
        if (lastNavEvent != other.lastNavEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastEvent?.hashCode() ?: 0
        result = 31 * result + (lastNavEvent?.hashCode() ?: 0)
        return result
    }

    /**
     * timestamp holds milliseconds as a decimal string, as produced by EventGenerator.
     */
    class State(val id: Int, val timestamp: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as State

            if (id != other.id) return false
            if (timestamp != other.timestamp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }
    }
}
