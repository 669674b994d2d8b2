/*
 * Applies a snooze change to a message locally and queues it for server sync. Each step is added
 * only when the previous one succeeds. First the new snooze date is written to the database. Then
 * a ChangeSnoozeSyncInfo record is stored that refers to that write's statement id. Then a
 * CHANGE_MAIL_SNOOZE sync action pointing at that record is inserted. Last come the default
 * check-new commands. A failure at any step adds nothing further, and the group's status stays the
 * NOT_EXECUTED set in init.
 */
package ru.pelraro.logic.cmd.reminder

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class UpdateSnoozeCommandGroup(private val context: Context,
                               private val mailboxContext: MailboxContext,
                               private val messageId: String,
                               private val snoozeDate: Long,
                               private val needRemove: Boolean) : CommandGroup() {

    /**
     * Login captured once at construction and stored in the sync record.
     */
    private val accountName = mailboxContext.profile.login

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(UpdateSnoozeDbCmd(context, UpdateSnoozeDbCmd.Params(mailboxContext.profile.login, messageId, snoozeDate)))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val result = super.onExecuteCommand(command, selector)
        if (command is UpdateSnoozeDbCmd) {
            val commandResult = result as AsyncDbHandler.CommonResponse<*, *>
            // A missing or non-Long value becomes null, which stops the chain. A negative id such
            // as -1 is also rejected by the check below.
            val statementId = commandResult.data as? Long
            if (commandResult.isSuccess && statementId != null && statementId >= 0) {
                val snoozeInfo = ChangeSnoozeSyncInfo(accountName, messageId, snoozeDate, statementId, needRemove)
                addCommand(PendingReferenceCmdFactory.createInsertCommand(context, snoozeInfo))
            }
        } else if (command is InsertSyncReferenceInfoCommand) {
            if (result is AsyncDbHandler.CommonResponse<*, *> &&
                    result.count > 0) {
                // The inserted record is read back from the insert result, and its id links the
                // sync action to it.
                val snoozeInfo = result.item as ChangeSnoozeSyncInfo?
                if (snoozeInfo != null) {
                    addCommand(InsertSyncActionToDb(context, InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_SNOOZE,
                            snoozeInfo.id, mailboxContext.profile.login)))
                }
            }
        } else if (command is InsertSyncActionToDb) {
            // Any non-null result counts as success here, with no status check.
            if (result != null) {
                addCheckNewCommands()
            }
        }
        return result
    }

    /**
     * Adds every command from buildDefaultCommands in the order the builder returns them.
     */
    private fun addCheckNewCommands() {
        val builder = CheckNewCommandBuilder(context, mailboxContext)
        for (command in builder.buildDefaultCommands()) {
            addCommand(command)
        }
    }
}
