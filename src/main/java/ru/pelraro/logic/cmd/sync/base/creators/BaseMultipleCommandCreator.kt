package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Builds commands for a group of actions. By default the clean-up uses only the map keys and ignores
 * the values.
 */
interface BaseMultipleCommandCreator<P> {
    fun createCommand(
        context: Context,
        clazz: Class<P>,
        columnId: String,
        params: Map<PendingSyncAction, P>
    ): Command<*, *> {
        return PendingReferenceCmdFactory.createDeleteCommand(context, params.keys, clazz, columnId)
    }

    /**
     * May return null when the group has no sync command to run.
     */
    fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Map<PendingSyncAction, P>
    ): Command<*, *>?
}
