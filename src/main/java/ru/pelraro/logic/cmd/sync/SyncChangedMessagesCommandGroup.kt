package ru.pelraro.logic.cmd.sync

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.ClearMessagesChangesCommand
import ru.pelraro.data.cmd.database.SelectChangedMessagesCommand
import ru.pelraro.data.cmd.server.MarkMessagesRequest
import ru.pelraro.data.cmd.server.MarkNoSpamMessagesRequest
import ru.pelraro.data.cmd.server.MarkSpamMessagesRequest
import ru.pelraro.data.cmd.server.MoveMessagesRequest
import ru.pelraro.data.cmd.server.UnsubscribeMessagesRequest
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Sends the changes made here to the account's letters (their offline change bits, as
 * MailMessageMapper reads them: read state 0, flag 1, spam 2, move 4, unsubscribe 8) to the server:
 * the marks (MarkMessagesRequest), spam and not spam (MarkSpamMessagesRequest,
 * MarkNoSpamMessagesRequest, to the letter's folder here), moves (MoveMessagesRequest, to the
 * letter's folder here) and unsubscriptions (UnsubscribeMessagesRequest). Once a request succeeded
 * the bits it sent are cleared, as they are when the server has none of its letters (NOT_EXIST:
 * nothing is left to send); the first other failure ends the group with its status. Otherwise the
 * result is OK.
 */
class SyncChangedMessagesCommandGroup(private val context: Context,
                                      private val mailboxContext: MailboxContext) : CommandGroup() {

    private val login = MailboxContextUtil.getLogin(mailboxContext)

    /** Each request with the change bits (a mask) and the letters it sends. */
    private val sent = HashMap<Command<*, *>, Pair<Int, List<String>>>()

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(SelectChangedMessagesCommand(context,
                ServerCommandBaseParams(login, MailboxContextUtil.createFolderState(mailboxContext))))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        if (command is SelectChangedMessagesCommand) {
            val response = value as? AsyncDbHandler.CommonResponse<*, *>
            if (response == null || response.isFailed) {
                result = value
                return value
            }
            result = CommandStatus.OK<Any>()
            @Suppress("UNCHECKED_CAST")
            addRequests(response.list as? List<MailMessage> ?: emptyList())
        } else {
            val change = sent.remove(command)
            if (change != null) {
                if (ServerCommandBase.statusOK(value) || value is NetworkCommandStatus.NOT_EXIST) {
                    addCommandAtFront(ClearMessagesChangesCommand(context,
                            ClearMessagesChangesCommand.Params(login, change.first, change.second)))
                } else {
                    result = value
                    removeAllCommands()
                }
            }
        }
        return value
    }

    private fun addRequests(messages: List<MailMessage>) {
        fun changed(bit: Int) = messages.filter { ChangesBitmask.Builder(it.localChangesBitmask).build().check(bit) }
        fun add(request: Command<*, *>, bit: Int, letters: List<MailMessage>) {
            sent[request] = Pair(1 shl bit, letters.map { it.id })
            addCommand(request)
        }
        fun ids(letters: List<MailMessage>) = letters.map { it.id }.toTypedArray()

        changed(READ_BIT).groupBy { it.isUnread }.forEach { (unread, letters) ->
            add(MarkMessagesRequest(context, MarkMessagesRequest.Params(mailboxContext, if (unread) "unread" else "read", ids(letters))),
                    READ_BIT, letters)
        }
        changed(FLAG_BIT).groupBy { it.isFlagged }.forEach { (flagged, letters) ->
            add(MarkMessagesRequest(context, MarkMessagesRequest.Params(mailboxContext, if (flagged) "flag" else "unflag", ids(letters))),
                    FLAG_BIT, letters)
        }
        changed(SPAM_BIT).groupBy { it.folderId }.forEach { (folder, letters) ->
            add(if (MailBoxFolder.isSpam(folder)) MarkSpamMessagesRequest(context, MarkSpamMessagesRequest.Params(mailboxContext, ids(letters)))
                else MarkNoSpamMessagesRequest(context, MarkNoSpamMessagesRequest.Params(mailboxContext, folder, ids(letters))),
                    SPAM_BIT, letters)
        }
        changed(MOVE_BIT).groupBy { it.folderId }.forEach { (folder, letters) ->
            add(MoveMessagesRequest(context, MoveMessagesRequest.Params(mailboxContext, folder, ids(letters))), MOVE_BIT, letters)
        }
        changed(UNSUBSCRIBE_BIT).takeIf { it.isNotEmpty() }?.let { letters ->
            add(UnsubscribeMessagesRequest(context, UnsubscribeMessagesRequest.Params(mailboxContext, ids(letters))), UNSUBSCRIBE_BIT, letters)
        }
    }

    private companion object {
        const val READ_BIT = 0
        const val FLAG_BIT = 1
        const val SPAM_BIT = 2
        const val MOVE_BIT = 4
        const val UNSUBSCRIBE_BIT = 8
    }
}
