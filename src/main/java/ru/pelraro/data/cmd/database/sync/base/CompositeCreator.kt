/*
 * Declares turning stored pending sync actions into a queue of built actions, paired with an
 * integer count.
 */
package ru.pelraro.data.cmd.database.sync.base

import java.util.Queue
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.sync.SyncActionsFactory

interface CompositeCreator {

    fun <P> createActions(pendingActions: List<PendingSyncAction>, factory: SyncActionsFactory<P>): Pair<Int, Queue<PendingAction>>
}
