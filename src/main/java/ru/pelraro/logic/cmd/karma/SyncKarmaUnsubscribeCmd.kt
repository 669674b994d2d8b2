/*
 * Syncs one stored karma unsubscribe. It loads the sync info by id, deletes the referenced message
 * through the mailbox's command factory, then sets a flag on the moved messages and runs a cleanup
 * for the sender. Each step is appended from onExecuteCommand after the previous one finishes. The
 * group result starts as NOT_EXECUTED and is replaced at whichever step the chain ends. syncInfo
 * is assigned by the first step and read when the cleanup command is built, so that order must
 * hold.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand
import ru.pelraro.data.cmd.database.karma.SelectKarmaUnsubscribeSyncInfoCommand
import ru.pelraro.data.cmd.server.CleanKarmaAfterUnsubscribeMessageCmd
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.cmd.MoveOperation
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandStatus

class SyncKarmaUnsubscribeCmd(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    id: Int
) : CommandGroup() {
    /**
     * This is assigned only when the select returns exactly one row, and it is read only in
     * onMessagesMoved, which can be reached only after that assignment.
     */
    private lateinit var syncInfo: KarmaUnsubscribeInfo

    init {
        setResult(CommandStatus.NOT_EXECUTED<Any>())
        addCommand(SelectKarmaUnsubscribeSyncInfoCommand(context, id))
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val result: R = super.onExecuteCommand(command, selector)
        when (command) {
            is SelectKarmaUnsubscribeSyncInfoCommand -> {
                val response = result as AsyncDbHandler.CommonResponse<*, *>
                // Zero rows, or more than one, end the sync as OK with nothing deleted.
                if (response.getCount() == 1) {
                    syncInfo = response.getItem() as KarmaUnsubscribeInfo
                    deleteUnsubscribeMessage(syncInfo)
                } else {
                    setResult(CommandStatus.OK<Any>())
                }
            }
            is MoveOperation -> {
                val analytics = MailAppDependencies.analytics(context)
                // The class name of the returned status is sent to analytics for every move
                // outcome.
                val name = (result as CommandStatus<*>).javaClass.name
                analytics.unsubscribeDeletePromoResult(name ?: "NO_STATUS")
                // NOT_EXIST is treated like success, so a message that is already gone still goes
                // on to flagging and cleanup. Any other failure becomes the group result, and
                // nothing more is added.
                if (NetworkCommand.statusOK(result) || result is NetworkCommandStatus.NOT_EXIST) {
                    onMessagesMoved(command)
                } else {
                    setResult(result)
                }
            }
            is CleanKarmaAfterUnsubscribeMessageCmd -> {
                // The cleanup command's result becomes the final group result.
                setResult(result)
            }
        }
        return result
    }

    private fun deleteUnsubscribeMessage(info: KarmaUnsubscribeInfo) {
        MailAppDependencies.analytics(context).unsubscribeDeletePromoAction()
        addCommand(mailboxContext.getCommandFactory().createDeleteCommand(context, mailboxContext, arrayOf(info.messageId)))
    }

    private fun onMessagesMoved(operation: MoveOperation) {
        // Both follow-up commands use the ids the move operation reports, not the single messageId
        // from syncInfo.
        val params = SetMessagesFlagCommand.Params.createForFlag(8, operation.movedMessagesIds, mailboxContext.profile.login)
        addCommand(SetMessagesFlagCommand(context, params))
        addCommand(
            CleanKarmaAfterUnsubscribeMessageCmd(
                context,
                mailboxContext,
                syncInfo.sender,
                operation.movedMessagesIds.toList()
            )
        )
    }
}
