/*
 * Maps two observer chains, lifecycle and accessor state, onto calls on one
 * ExtendedAccessorComponentImpl, so the component can be driven by both without implementing them.
 * Creation hands the component the event owner and the incoming bundle, state saving maps to
 * saveState, and destruction maps to clearing detachables.
 */
package ru.pelraro.accessevent

import android.os.Bundle

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

/**
 * Routes lifecycle and accessor events to a single component.
 */
class EventExecutorImpl<T>(
    private val component: ExtendedAccessorComponentImpl,
    private val owner: EventOwnerImpl<T>
) : AccessProcessorState.Observer, EventExecutor<T>, Lifecycle.Observer {

    override fun onCreate(bundle: Bundle?) {
        // The bundle is nullable here and is passed to the component as is, together with the
        // owner.
        component.handleEvent(owner, bundle)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        component.saveState(bundle)
    }

    override fun onDestroy() {
        component.clearDetachables()
    }

    override fun onVisitorAccepted(visitor: AccessStateVisitorAcceptor.Visitor) {
        component.acceptVisitor(visitor)
    }

    override fun onAccessorSet(accessor: SimpleAccessor) {
        component.setAccessor(accessor)
    }

    override fun onAccessorCleared() {
        component.clearAccessor()
    }
}
