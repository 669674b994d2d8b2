/*
 * Pushes one locally recorded snooze change to the server and reconciles the local database with
 * the server's answer. It starts by loading the change record for the given id. If exactly one
 * record comes back, it sends either a remove or an update request. A server error about the date
 * range or a missing message shows an error and rolls back. The rollback restores the previous
 * snooze date in the database, then deletes the change record. The group's result stays
 * NOT_EXECUTED until one of these paths sets OK, and any other server status leaves it there.
 */
package ru.pelraro.logic.cmd.reminder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.reminder.RemoveChangeSnoozeSyncInfoCommand
import ru.pelraro.data.cmd.database.reminder.SelectChangeSnoozeSyncInfoCommand
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.cmd.server.RemoveSnoozeRequest
import ru.pelraro.data.cmd.server.UpdateSnoozeRequest
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.reporter.AppErrorReporter
import ru.pelraro.util.reporter.LONG

class SyncSnoozedMessagesCommandGroup(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        id: Int) : CommandGroup() {

    /**
     * Both server request commands have their params cast to this type, so their params must
     * implement it. It supplies the message id and the earlier snooze date to restore.
     */
    interface RollbackParam {
        val mailId: String?
        val prevSnoozeDate: Long
    }

    init {
        // Initial status, reported as the group's result unless a later branch replaces it with
        // OK.
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(SelectChangeSnoozeSyncInfoCommand(context, id))
    }

    override fun <Result> onExecuteCommand(command: Command<*, Result>, selector: ExecutorSelector): Result {
        val result = super.onExecuteCommand(command, selector)
        if (command is SelectChangeSnoozeSyncInfoCommand) {
            val commandResult = result as AsyncDbHandler.CommonResponse<*, *>
            // Only a single matching record is synced. Zero or several rows finish the group as OK
            // with nothing sent.
            if (commandResult.count == 1) {
                addSnoozeRequest(commandResult.item as ChangeSnoozeSyncInfo)
            } else {
                this.result = CommandStatus.OK<Any>()
            }
        } else if (command is RemoveSnoozeRequest || command is UpdateSnoozeRequest) {
            if (result is CommandStatus.OK<*>) {
                this.result = CommandStatus.OK<Any>()
            } else if (result is MailCommandStatus.ERROR_DATE_RANGE || result is MailCommandStatus.MESSAGE_NOT_EXIST) {
                showUpdateFailedError()
                // Throws ClassCastException if the request's params do not implement
                // RollbackParam.
                val rollbackParam = command.params as RollbackParam
                // The rollback writes prevSnoozeDate back locally. The UpdateSnoozeDbCmd branch
                // below then removes the sync record for the same message.
                addUpdateSnoozeDbCommand(rollbackParam.mailId, rollbackParam.prevSnoozeDate)
            }
        } else if (command is UpdateSnoozeDbCmd) {
            // Runs only after the local rollback, so the change record is removed last.
            // RemoveChangeSnoozeSyncInfoCommand then completes the group as OK.
            addRemoveSyncInfoCommand(command.params.messageId)
        } else if (command is RemoveChangeSnoozeSyncInfoCommand) {
            this.result = CommandStatus.OK<Any>()
        }
        return result
    }

    private fun addRemoveSyncInfoCommand(mailId: String?) {
        addCommand(RemoveChangeSnoozeSyncInfoCommand(context, RemoveChangeSnoozeSyncInfoCommand.Params(mailboxContext.profile.login, mailId)))
    }

    private fun addUpdateSnoozeDbCommand(messageId: String?, snoozeDate: Long) {
        addCommand(UpdateSnoozeDbCmd(context,
                UpdateSnoozeDbCmd.Params(mailboxContext.profile.login, messageId, snoozeDate)))
    }

    private fun showUpdateFailedError() {
        // Posting to the main looper builds and reports the message on the main thread, whichever
        // thread runs onExecuteCommand.
        Handler(Looper.getMainLooper()).post {
            AppErrorReporter.getInstance(context)
                    .createBuilder().message(context.getString(R.string.remind_update_failed))
                    .period(LONG)
                    .report()
        }
    }

    /**
     * needRemove selects the remove request, which carries only the previous date. Otherwise the
     * update request carries both the new date and the previous date, so either request can supply
     * a rollback date.
     */
    private fun addSnoozeRequest(snoozeInfo: ChangeSnoozeSyncInfo) {
        addCommand(
                if (snoozeInfo.needRemove)
                    RemoveSnoozeRequest(context, RemoveSnoozeRequest.Params(
                            mailboxContext, snoozeInfo.messageId, snoozeInfo.prevDate))
                else
                    UpdateSnoozeRequest(context, UpdateSnoozeRequest.Params(
                            MailboxContextUtil.getLogin(mailboxContext),
                            MailboxContextUtil.createFolderState(mailboxContext),
                            snoozeInfo.messageId,
                            snoozeInfo.date,
                            snoozeInfo.prevDate))
        )
    }
}
