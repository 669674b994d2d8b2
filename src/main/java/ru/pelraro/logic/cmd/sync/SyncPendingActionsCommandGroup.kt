package ru.pelraro.logic.cmd.sync

import android.content.Context
import java.util.Queue
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.sync.SelectPendingSyncActionCommand
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.MailboxContext

/**
 * Sends the account's oldest run of offline changes to the server, one pending action after the
 * other; the rows of an action are deleted once its command succeeded (an action with no command,
 * such as one taken back, is deleted at once), as SyncSelectedCommandGroup sends them.
 */
class SyncPendingActionsCommandGroup(context: Context, mailboxContext: MailboxContext) :
        SyncSelectedCommandGroup(context, mailboxContext, SelectPendingSyncActionCommand(context, mailboxContext)) {

    override fun onSelected(response: AsyncDbHandler.CommonResponse<*, *>) {
        @Suppress("UNCHECKED_CAST")
        (response.item as? Queue<PendingAction>)?.forEach { action ->
            val syncCommand = action.createCommand(context, mailboxContext)
            if (syncCommand != null) {
                send(syncCommand) { action.createCommand(context) }
            } else {
                addCommand(action.createCommand(context))
            }
        }
    }
}
