package ru.pelraro.logic.cmd.sync.threads

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.ClearThreadsChangesCommand
import ru.pelraro.data.cmd.database.SelectChangedThreadsRepresentationsCommand
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.SyncMovedThreadsCmd
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.ServerCommandBase

/**
 * Sends the changes made here to whole threads (the offline change bits of their representations,
 * as MailThreadRepresentationMapper reads them: read state 0, flag 1, move 4) to the server: the
 * marks (SyncMarkedThreadsCmd) and the moves (SyncMovedThreadsCmd, to the representation's folder
 * from the folders in its payload). Once a request succeeded the bits it sent are cleared, as they
 * are when the server has none of its threads; the first other failure ends the group with its
 * status. Otherwise the result is OK.
 */
class SyncChangedThreadsCommandGroup(private val context: Context,
                                     private val mailboxContext: MailboxContext) : CommandGroup() {

    /** Each request with the change bits (a mask) and the representations it sends. */
    private val sent = HashMap<Command<*, *>, Pair<Int, List<Int>>>()

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(SelectChangedThreadsRepresentationsCommand(context,
                SelectChangedThreadsRepresentationsCommand.Params(MailboxContextUtil.getLogin(mailboxContext))))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        if (command is SelectChangedThreadsRepresentationsCommand) {
            val response = value as? AsyncDbHandler.CommonResponse<*, *>
            if (response == null || response.isFailed) {
                result = value
                return value
            }
            result = CommandStatus.OK<Any>()
            @Suppress("UNCHECKED_CAST")
            addRequests(response.list as? List<MailThreadRepresentation> ?: emptyList())
        } else {
            val change = sent.remove(command)
            if (change != null) {
                if (ServerCommandBase.statusOK(value) || value is NetworkCommandStatus.NOT_EXIST) {
                    addCommandAtFront(ClearThreadsChangesCommand(context, ClearThreadsChangesCommand.Params(change.first, change.second)))
                } else {
                    result = value
                    removeAllCommands()
                }
            }
        }
        return value
    }

    private fun addRequests(representations: List<MailThreadRepresentation>) {
        fun changed(bit: Int) = representations.filter { ChangesBitmask.Builder(it.localChangesBitmask).build().check(bit) }
        fun add(request: Command<*, *>, bit: Int, changed: List<MailThreadRepresentation>) {
            sent[request] = Pair(1 shl bit, changed.map { it.generatedId })
            addCommand(request)
        }
        fun ids(changed: List<MailThreadRepresentation>) = changed.map { it.mailThreadId }.distinct()

        changed(READ_BIT).groupBy { it.isUnread }.forEach { (unread, changed) ->
            add(SyncMarkedThreadsCmd(context, SyncMarkedThreadsCmd.Params(mailboxContext, if (unread) "unread" else "read", ids(changed))),
                    READ_BIT, changed)
        }
        changed(FLAG_BIT).groupBy { it.isFlagged }.forEach { (flagged, changed) ->
            add(SyncMarkedThreadsCmd(context, SyncMarkedThreadsCmd.Params(mailboxContext, if (flagged) "flag" else "unflag", ids(changed))),
                    FLAG_BIT, changed)
        }
        changed(MOVE_BIT).groupBy { it.folderId }.forEach { (folder, changed) ->
            val from = changed.flatMap { it.payloadAsFoldersList }.distinct()
            add(SyncMovedThreadsCmd(context, SyncMovedThreadsCmd.Params(mailboxContext, folder, from, ids(changed))), MOVE_BIT, changed)
        }
    }

    private companion object {
        const val READ_BIT = 0
        const val FLAG_BIT = 1
        const val MOVE_BIT = 4
    }
}
