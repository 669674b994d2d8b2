/*
 * Base for per-entity factories that turn stored pending sync actions into PendingAction objects.
 * createPendingActions passes the list and this factory to CompositeCreator.createActions and
 * returns its Int and queue pair unchanged. Subclasses supply extractId and createBuilder, while
 * the undo builder and id column have defaults here.
 */
package ru.pelraro.logic.content.sync

import java.sql.SQLException
import java.util.Queue
import ru.pelraro.data.cmd.database.sync.base.CompositeCreator
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.UndoPendingCmdCreator

abstract class SyncActionsFactory<P>(private val clazz: Class<P>) {

    open val entityClass: Class<P>
        get() = clazz

    @Throws(SQLException::class)
    open fun createPendingActions(compositeCreator: CompositeCreator, pendingSyncActions: List<PendingSyncAction>): Pair<Int, Queue<PendingAction>> {
        return compositeCreator.createActions(pendingSyncActions, this)
    }

    open fun createUndoBuilder(): PendingActionBuilder<P> {
        return UndoPendingActionBuilder(clazz, idColumn, UndoPendingCmdCreator())
    }

    abstract fun extractId(item: P): Int

    abstract fun createBuilder(): PendingActionBuilder<P>

    /**
     * The default "id" goes to the undo builder here and to the builders the subclasses create.
     */
    open val idColumn: String
        get() = "id"
}
