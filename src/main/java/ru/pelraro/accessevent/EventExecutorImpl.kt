package ru.pelraro.accessevent

import android.os.Bundle

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

/**
 * Routes lifecycle and accessor events to a single component. Both lateinit fields must be
 * assigned before any callback, or UninitializedPropertyAccessException is thrown.
 */
class EventExecutorImpl<T>
    : AccessProcessorState.Observer, EventExecutor<T>, Lifecycle.Observer {

    private lateinit var component: ExtendedAccessorComponentImpl
    private lateinit var owner: EventOwnerImpl<T>

    override fun onCreate(bundle: Bundle?) {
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
