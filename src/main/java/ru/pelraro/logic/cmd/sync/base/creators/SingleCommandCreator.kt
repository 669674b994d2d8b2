package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Builds commands for one action paired with its parameter. Unlike the multiple form, the sync
 * command is non-null.
 */
interface SingleCommandCreator<P> {
    fun createCommand(
        context: Context,
        clazz: Class<P>,
        columnId: String,
        params: Pair<PendingSyncAction, P>
    ): Command<*, *> {
        // Wraps the single action in a one-element set, so it shares the clean-up used for groups.
        return PendingReferenceCmdFactory.createDeleteCommand(context, setOf(params.first), clazz, columnId)
    }

    fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, P>
    ): Command<*, *>
}
