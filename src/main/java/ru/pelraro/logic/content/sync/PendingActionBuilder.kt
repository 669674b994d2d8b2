/*
 * Collects pending sync actions with their params, accepting or refusing each add, then builds one
 * pending action or null.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction

interface PendingActionBuilder<P> {
    fun addAction(action: PendingSyncAction, param: P): Boolean
    fun build(): PendingAction?
}
