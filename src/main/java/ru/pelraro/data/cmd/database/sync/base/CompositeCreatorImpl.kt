/*
 * Turns pending sync actions into a queue of built actions, reading the referenced entity rows in
 * ascending id order. Each matched action goes first to the undo builder, then to the current
 * builder. When both refuse it, the current builder is flushed into the queue and replaced by a
 * fresh one that takes that action. Actions whose rows were not found are deleted, and their count
 * is returned with the queue, whose head is the undo action if one was built.
 */
package ru.pelraro.data.cmd.database.sync.base

import java.util.LinkedList
import java.util.Queue
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.sync.SyncActionsFactory

class CompositeCreatorImpl(private val daoProvider: DaoProvider) : CompositeCreator {

    private val queue = LinkedList<PendingAction>()

    override fun <P> createActions(pendingActions: List<PendingSyncAction>, factory: SyncActionsFactory<P>): Pair<Int, Queue<PendingAction>> {
        val leftActions = pendingActions.toMutableList()
        val query = daoProvider.getDao(factory.entityClass).queryBuilder().orderBy(factory.idColumn, true).where()
        val iterator = query.`in`(factory.idColumn, pendingActions.map { it.actionId }).iterator()
        var builder = factory.createBuilder()
        val undoBuilder = factory.createUndoBuilder()
        while (iterator.hasNext()) {
            val model = iterator.next()
            val modelId = factory.extractId(model)
            // Rows with no still-unmatched action are skipped.
            val pendingAction = leftActions.firstOrNull() { it.actionId == modelId } ?: continue
            if (!undoBuilder.addAction(pendingAction, model) && !builder.addAction(pendingAction, model)) {
                builder.build()?.let { queue.add(it) }
                builder = factory.createBuilder()
                builder.addAction(pendingAction, model)
            }
            leftActions.remove(pendingAction)
        }
        iterator.close()
        val deletedActionsCount= deleteActions(leftActions)
        builder.build()?.let { queue.add(it) }
        undoBuilder.build()?.let { queue.addFirst(it) }
        return deletedActionsCount to queue
    }

    private fun deleteActions(actions: List<PendingSyncAction>) = if (actions.isNotEmpty()) {
        daoProvider.getDao(PendingSyncAction::class.java).delete(actions)
    } else {
        0
    }
}
