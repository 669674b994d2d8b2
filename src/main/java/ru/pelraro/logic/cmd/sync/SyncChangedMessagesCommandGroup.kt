package ru.pelraro.logic.cmd.sync

import android.content.Context
import ru.pelraro.data.cmd.database.ClearMessagesChangesCommand
import ru.pelraro.data.cmd.database.SelectChangedMessagesCommand
import ru.pelraro.data.cmd.server.MarkMessagesRequest
import ru.pelraro.data.cmd.server.MarkNoSpamMessagesRequest
import ru.pelraro.data.cmd.server.MarkSpamMessagesRequest
import ru.pelraro.data.cmd.server.MoveMessagesRequest
import ru.pelraro.data.cmd.server.UnsubscribeMessagesRequest
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Sends the changes made here to the account's letters (their offline change bits, as
 * MailMessageMapper reads them: read state 0, flag 1, spam 2, move 4, unsubscribe 8) to the server:
 * the marks (MarkMessagesRequest), spam and not spam (MarkSpamMessagesRequest,
 * MarkNoSpamMessagesRequest, to the letter's folder here), moves (MoveMessagesRequest, to the
 * letter's folder here) and unsubscriptions (UnsubscribeMessagesRequest), as
 * SyncChangedItemsCommandGroup sends them.
 */
class SyncChangedMessagesCommandGroup(context: Context, mailboxContext: MailboxContext) :
        SyncChangedItemsCommandGroup<MailMessage, String>(context, mailboxContext, SelectChangedMessagesCommand(context,
                ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)))) {

    private val login = MailboxContextUtil.getLogin(mailboxContext)

    override fun changesOf(item: MailMessage) = item.localChangesBitmask

    override fun idOf(item: MailMessage): String = item.id

    override fun clearChanges(mask: Int, ids: List<String>): Command<*, *> =
            ClearMessagesChangesCommand(context, ClearMessagesChangesCommand.Params(login, mask, ids))

    override fun addRequests(items: List<MailMessage>) {
        fun ids(letters: List<MailMessage>) = letters.map { it.id }.toTypedArray()

        changed(items, READ_BIT).groupBy { it.isUnread }.forEach { (unread, letters) ->
            add(MarkMessagesRequest(context, MarkMessagesRequest.Params(mailboxContext, if (unread) "unread" else "read", ids(letters))),
                    READ_BIT, letters)
        }
        changed(items, FLAG_BIT).groupBy { it.isFlagged }.forEach { (flagged, letters) ->
            add(MarkMessagesRequest(context, MarkMessagesRequest.Params(mailboxContext, if (flagged) "flag" else "unflag", ids(letters))),
                    FLAG_BIT, letters)
        }
        changed(items, SPAM_BIT).groupBy { it.folderId }.forEach { (folder, letters) ->
            add(if (MailBoxFolder.isSpam(folder)) MarkSpamMessagesRequest(context, MarkSpamMessagesRequest.Params(mailboxContext, ids(letters)))
                else MarkNoSpamMessagesRequest(context, MarkNoSpamMessagesRequest.Params(mailboxContext, folder, ids(letters))),
                    SPAM_BIT, letters)
        }
        changed(items, MOVE_BIT).groupBy { it.folderId }.forEach { (folder, letters) ->
            add(MoveMessagesRequest(context, MoveMessagesRequest.Params(mailboxContext, folder, ids(letters))), MOVE_BIT, letters)
        }
        changed(items, UNSUBSCRIBE_BIT).takeIf { it.isNotEmpty() }?.let { letters ->
            add(UnsubscribeMessagesRequest(context, UnsubscribeMessagesRequest.Params(mailboxContext, ids(letters))), UNSUBSCRIBE_BIT, letters)
        }
    }
}
