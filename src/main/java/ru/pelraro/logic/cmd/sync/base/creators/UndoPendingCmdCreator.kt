/*
 * Group creator that builds only the clean-up command, deleting the rows of the map's keys, and
 * never a sync command.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class UndoPendingCmdCreator<P> : BaseMultipleCommandCreator<P> {
    override fun createCommand(
        context: Context,
        clazz: Class<P>,
        columnId: String,
        params: Map<PendingSyncAction, P>
    ): Command<*, *> {
        // Builds the same clean-up as the interface default, from the map keys only.
        return PendingReferenceCmdFactory.createDeleteCommand(context, params.keys, clazz, columnId)
    }

    override fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Map<PendingSyncAction, P>
    ): Command<*, *>? {
        // A CompositePendingAction built with this creator therefore returns null from its
        // mailbox-context overload.
        return null
    }
}
