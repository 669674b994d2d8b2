/*
 * Records a pending karma unsubscribe for one message and then builds the follow-up work as a
 * chain inside a CommandGroup. The group starts with one insert of a KarmaUnsubscribeInfo built
 * from the profile login and the KarmaParams. onExecuteCommand inspects each finished command and
 * appends the next one. A successful insert adds a sync action keyed by the stored row's id, and a
 * non-null result from that action adds the default check-new commands.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.KarmaParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

class KarmaUnsubscribeMessagePendingCmd(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val params: KarmaParams
) : CommandGroup() {
    init {
        val login = mailboxContext.profile.login
        val karmaInfo = KarmaUnsubscribeInfo(login, params.messageId, params.sender)
        addCommand(PendingReferenceCmdFactory.createInsertCommand(context, karmaInfo))
    }

    /**
     * The command runs through the super call first, and its result alone decides what is
     * appended. The result is then returned unchanged.
     */
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val r: R = super.onExecuteCommand(command, selector)
        if (command is InsertSyncReferenceInfoCommand) {
            // A count of 0, or a result that is not a CommonResponse, ends the chain after the
            // insert. The stored row's id is what links the sync action to the saved info.
            if (r is AsyncDbHandler.CommonResponse<*, *> && r.getCount() > 0) {
                val info = r.getItem() as KarmaUnsubscribeInfo?
                if (info != null) {
                    val id = info.id
                    val actionType = SyncActionType.KARMA_UNSUBSCRIBE
                    val login = mailboxContext.profile.login
                    val params = InsertSyncActionToDb.Params(actionType, id, login)
                    addCommand(InsertSyncActionToDb(context, params))
                }
            }
        } else if (command is InsertSyncActionToDb && r != null) {
            // Any non-null result counts as success here; its content is not inspected.
            addCheckNewCommands()
        }
        return r
    }

    private fun addCheckNewCommands() {
        for (cmd in CheckNewCommandBuilder(context, mailboxContext).buildDefaultCommands()) {
            addCommand(cmd)
        }
    }

}
