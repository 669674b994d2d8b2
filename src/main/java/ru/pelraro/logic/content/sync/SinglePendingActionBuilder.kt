/*
 * Holds at most one pending sync action with its entity and wraps it in a SinglePendingAction on
 * build. Only the first addAction call is stored, and build returns null while nothing has been
 * stored.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.SinglePendingAction
import ru.pelraro.logic.cmd.sync.base.creators.SingleCommandCreator

class SinglePendingActionBuilder<P>(private val clazz: Class<P>, private val columnId: String, private val syncCreator: SingleCommandCreator<P>) : PendingActionBuilder<P> {
    private var pair: Pair<PendingSyncAction, P>? = null

    /**
     * Returns false once an action is already held, and the new action is not kept.
     */
    override fun addAction(action: PendingSyncAction, o: P): Boolean {
        if (pair == null) {
            pair = makePair(action, o)
            return true
        }
        return false
    }

    override fun build(): PendingAction? {
        return pair?.let { SinglePendingAction(clazz, columnId, syncCreator, it) }
    }

    private fun makePair(action: PendingSyncAction, o: P): Pair<PendingSyncAction, P> {
        return Pair(action, o)
    }
}
