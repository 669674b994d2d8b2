/*
 * Acts as a relay for accessor-state events: each one it receives is recorded where relevant and
 * then forwarded to every observer in its set.
 */
package ru.pelraro.accessevent

import java.util.HashSet

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

class AccessProcessorStateImpl
    : AccessProcessorState, AccessProcessorState.Observer {

    // A HashSet holds each equal observer once and gives no fixed notification order.
    private val observers = HashSet<AccessProcessorState.Observer>()

    private var accessor: SimpleAccessor? = null

    override fun onVisitorAccepted(visitor: AccessStateVisitorAcceptor.Visitor) {
        observers.forEach {
            it.onVisitorAccepted(visitor)
        }
    }

    override fun onAccessorSet(accessor: SimpleAccessor) {
        // The accessor is stored before observers are notified, and onAccessorCleared resets it to
        // null in the same order.
        this.accessor = accessor
        observers.forEach {
            it.onAccessorSet(accessor)
        }
    }

    override fun onAccessorCleared() {
        accessor = null
        observers.forEach {
            it.onAccessorCleared()
        }
    }
}
