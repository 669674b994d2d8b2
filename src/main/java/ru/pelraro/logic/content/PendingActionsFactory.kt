package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.logic.cmd.sync.SyncChangedMessagesCommandGroup
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup
import ru.pelraro.logic.cmd.sync.threads.SyncChangedThreadsCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Makes the commands that send the mailbox's offline changes (its pending actions, and the changes
 * made to its letters and to whole threads) to the server before a sync checks for new mail.
 */
class PendingActionsFactory {

    fun createCommands(context: Context, mailboxContext: MailboxContext, params: ServerCommandBaseParams?): Collection<Command<*, *>> =
            listOf(SyncPendingActionsCommandGroup(context, mailboxContext), SyncChangedMessagesCommandGroup(context, mailboxContext),
                    SyncChangedThreadsCommandGroup(context, mailboxContext))
}
