/*
 * Declares the observer contract for accessor state: a visitor being accepted, an accessor being
 * set, and the accessor being cleared.
 */
package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

interface AccessProcessorState {

    interface Observer {
        fun onVisitorAccepted(visitor: AccessStateVisitorAcceptor.Visitor)
        fun onAccessorSet(accessor: SimpleAccessor)
        fun onAccessorCleared()
    }
}
