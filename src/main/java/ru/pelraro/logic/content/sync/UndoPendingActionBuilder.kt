/*
 * Collects every pending sync action flagged as undo, together with its entity, and bundles them
 * into one CompositePendingAction. Actions without undo status are refused with false, and build
 * returns null when nothing was collected.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.CompositePendingAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.BaseMultipleCommandCreator

class UndoPendingActionBuilder<P>(private val clazz: Class<P>, private val columnId: String, private val syncCreator: BaseMultipleCommandCreator<P>) : PendingActionBuilder<P> {
    /**
     * Insertion order is kept, and adding an equal action again replaces its entity rather than
     * adding an entry.
     */
    private val actions: MutableMap<PendingSyncAction, P> = LinkedHashMap()

    override fun addAction(action: PendingSyncAction, o: P): Boolean {
        if (action.isStatusUndo) {
            actions[action] = o
            return true
        }
        return false
    }

    override fun build(): PendingAction? {
        return if (!actions.isEmpty()) {
            CompositePendingAction(clazz, columnId, syncCreator, actions)
        } else null
    }
}
