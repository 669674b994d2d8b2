package ru.pelraro.data.cmd.database.sync

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.util.LinkedList

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.sync.base.CompositeCreatorImpl
import ru.pelraro.data.cmd.database.sync.base.DaoProvider
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext

class SelectPendingSyncActionCommand(context: Context, private val mailboxContext: MailboxContext) : DatabaseCommandBase<Void, PendingSyncAction, Int>(context, PendingSyncAction::class.java, null) {
    private val daoProvider = object : DaoProvider {
        override fun <T> getDao(entityClass: Class<T>): Dao<T, Int> = this@SelectPendingSyncActionCommand.getDao(entityClass)
    }

    /**
     * Takes the oldest pending action for the profile's login plus the actions that directly
     * follow it with the same type, and hands them to that type's factory as one batch.
     */
    override fun request(dao: Dao<PendingSyncAction, Int>): CommonResponse<PendingSyncAction, Int> {
        val profile = mailboxContext.profile
        val builder = dao.queryBuilder()
                .orderBy("id", true)
                .where()
                .eq("login", profile.login)
        val actions = builder.iterator()
        // With no matching rows this yields null, rows stays empty and the empty response below is
        // returned.
        val model = actions.first()

        var deleted = 0
        val rows = LinkedList<PendingSyncAction>()
        if (model != null) {
            rows.offer(model)
        }

        // Collect the leading run of actions that share the first action's type
        while (actions.hasNext()) {
            val next = actions.next()
            if (model.actionType == next.actionType) {
                rows.offer(next)
            } else {
                break
            }
        }
        actions.close()

        val commonResponse : CommonResponse<PendingSyncAction, Int> = if (!rows.isEmpty()) {
            // The factory returns a pair: the first value (the actions dropped) becomes the count
            // and the second, the queue of actions to send, the response's item.
            val (first, second) = model.actionType.getSyncActionsFactory().createPendingActions(CompositeCreatorImpl(daoProvider), rows)
            deleted += first as Int
            CommonResponse(second, deleted)
        }
        else {
            // No pending actions gives a count of 0 and an empty queue.
            CommonResponse(LinkedList<Any>(), 0)
        }
        return commonResponse
    }
}
