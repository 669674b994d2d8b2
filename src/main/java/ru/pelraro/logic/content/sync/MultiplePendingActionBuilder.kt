/*
 * Gathers pending sync actions into one composite action. The first add is always taken, and each
 * later param must match that first one. A false return means the action was not added.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.CompositePendingAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.MultipleCommandCreatorWithMatcher

class MultiplePendingActionBuilder<P>(private val paramClass: Class<P>, private val groupName: String, private val creator: MultipleCommandCreatorWithMatcher<P>) : PendingActionBuilder<P> {
    private var first: P? = null
    private val actions: MutableMap<PendingSyncAction, P> = LinkedHashMap()

    fun maxSize() = 100

    override fun addAction(action: PendingSyncAction, param: P): Boolean {
        if (first == null) {
            first = param
            actions[action] = param
            return true
        }
        // The size is checked before inserting, so up to 101 actions fit; re-adding an action
        // already held only replaces its param.
        if (actions.size <= maxSize() && creator.matches(first!!, param)) {
            actions[action] = param
            return true
        }
        return false
    }

    override fun build(): PendingAction? {
        return when {
            actions.isEmpty() -> null
            else -> CompositePendingAction(paramClass, groupName, creator, actions)
        }
    }
}
