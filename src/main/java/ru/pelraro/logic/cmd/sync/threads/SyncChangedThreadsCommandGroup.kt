package ru.pelraro.logic.cmd.sync.threads

import android.content.Context
import ru.pelraro.data.cmd.database.ClearThreadsChangesCommand
import ru.pelraro.data.cmd.database.SelectChangedThreadsRepresentationsCommand
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.SyncMovedThreadsCmd
import ru.pelraro.logic.cmd.sync.SyncChangedItemsCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command

/**
 * Sends the changes made here to whole threads (the offline change bits of their representations,
 * as MailThreadRepresentationMapper reads them: read state 0, flag 1, move 4) to the server: the
 * marks (SyncMarkedThreadsCmd) and the moves (SyncMovedThreadsCmd, to the representation's folder
 * from the folders in its payload), as SyncChangedItemsCommandGroup sends them.
 */
class SyncChangedThreadsCommandGroup(context: Context, mailboxContext: MailboxContext) :
        SyncChangedItemsCommandGroup<MailThreadRepresentation, Int>(context, mailboxContext, SelectChangedThreadsRepresentationsCommand(context,
                SelectChangedThreadsRepresentationsCommand.Params(MailboxContextUtil.getLogin(mailboxContext)))) {

    override fun changesOf(item: MailThreadRepresentation) = item.localChangesBitmask

    override fun idOf(item: MailThreadRepresentation): Int = item.generatedId

    override fun clearChanges(mask: Int, ids: List<Int>): Command<*, *> =
            ClearThreadsChangesCommand(context, ClearThreadsChangesCommand.Params(mask, ids))

    override fun addRequests(items: List<MailThreadRepresentation>) {
        fun ids(changed: List<MailThreadRepresentation>) = changed.map { it.mailThreadId }.distinct()

        changed(items, READ_BIT).groupBy { it.isUnread }.forEach { (unread, changed) ->
            add(SyncMarkedThreadsCmd(context, SyncMarkedThreadsCmd.Params(mailboxContext, if (unread) "unread" else "read", ids(changed))),
                    READ_BIT, changed)
        }
        changed(items, FLAG_BIT).groupBy { it.isFlagged }.forEach { (flagged, changed) ->
            add(SyncMarkedThreadsCmd(context, SyncMarkedThreadsCmd.Params(mailboxContext, if (flagged) "flag" else "unflag", ids(changed))),
                    FLAG_BIT, changed)
        }
        changed(items, MOVE_BIT).groupBy { it.folderId }.forEach { (folder, changed) ->
            val from = changed.flatMap { it.payloadAsFoldersList }.distinct()
            add(SyncMovedThreadsCmd(context, SyncMovedThreadsCmd.Params(mailboxContext, folder, from, ids(changed))), MOVE_BIT, changed)
        }
    }
}
