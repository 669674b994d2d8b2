/*
 * Sends the outcome of a mail-items sync command to a HeaderEventListener through a DataManager
 * callback. The status comes from the command itself. For a SimultaneousCommandGroup, it comes
 * from the entry whose key is a SyncMailItemsCommand, either directly or wrapped in
 * SimpleDependentStatusCmd. An OK with changes passes the holder's result to onSuccess. A missing
 * folder goes to DataManager.onFolderNotExist instead of the listener. Anything else is mapped to
 * a HeaderEventError and sent to onError along with the current header event state.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.OnCommandCompleted
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.MailCommandStatus

open class CompositeLoadEntitiesCallback(
    private val mDataManager: DataManager,
    private val callback: DataManager.Callback<DataManager.HeaderEventListener>?
) : OnCommandCompleted {

    override fun onCommandComplete(command: Command<*, *>) {
        // With a null callback nothing happens at all, including the folder-not-exist notice.
        callback?.let { handleCommandStatus(it, command) }
    }

    private fun handleCommandStatus(
        callback: DataManager.Callback<DataManager.HeaderEventListener>,
        command: Command<*, *>
    ) {
        val status = extractCommandStatus(command)

        when {
            // NOT_MODIFIED is kept out of the success branch, so an unchanged result takes the
            // error path as HeaderEventError.NOT_MODIFIED.
            status is CommandStatus.OK && status !is CommandStatus.NOT_MODIFIED -> {
                // The OK data must be a CheckNewBase.ResultCheckNewHolder for this cast to
                // succeed.
                val holder = status.data as CheckNewBase.ResultCheckNewHolder<*, *>
                callback.handle(object : DataManager.Call<DataManager.HeaderEventListener> {
                    override fun call(callee: DataManager.HeaderEventListener) {
                        callee.onSuccess(holder.getResult())
                    }
                })
            }
            status is MailCommandStatus.ERROR_FOLDER_NOT_EXIST -> {
                // The listener gets neither onSuccess nor onError in this case.
                mDataManager.onFolderNotExist()
            }
            else -> {
                val error = toHeaderEventError(status)
                callback.handle(object : DataManager.Call<DataManager.HeaderEventListener> {
                    override fun call(callee: DataManager.HeaderEventListener) {
                        callee.onError(error, mDataManager.getHeaderEventState())
                    }
                })
            }
        }
    }

    private fun extractCommandStatus(command: Command<*, *>): CommandStatus<*>? {
        // Cancellation wins over whatever result the command holds.
        if (command.isCancelled) {
            return CommandStatus.CANCELLED<Any>()
        }

        if (command is SimultaneousCommandGroup) {
            // Only the sync command's status counts in a group. If no entry matches, null is
            // returned, which later maps to HeaderEventError.NULL.
            val entry = command.result.entries.find {
                if (it.key is SimpleDependentStatusCmd<*, *>) {
                    (it.key as SimpleDependentStatusCmd<*, *>).getWrappedCommand() is SyncMailItemsCommand<*, *, *>
                } else {
                    it.key is SyncMailItemsCommand<*, *, *>
                }
            }
            return entry?.let { it.value as CommandStatus<*> }

        } else {
            return command.result as CommandStatus<*>
        }
    }

    private fun toHeaderEventError(status: CommandStatus<*>?): HeaderEventError {
        // The checks run in order and the first match wins, so the specific statuses must stay
        // ahead of the generic CommandStatus.ERROR. A status that matches no branch gives
        // UNDEFINED.
        return if (status == null) HeaderEventError.NULL else if (status is CommandStatus.CANCELLED) HeaderEventError.CANCELED else if (status is CommandStatus.NOT_MODIFIED) HeaderEventError.NOT_MODIFIED else if (status is CommandStatus.NOT_EXECUTED) HeaderEventError.NO_EXECUTED else if (status is NetworkCommandStatus.FOLDER_ACCESS_DENIED) HeaderEventError.FOLDER_ACCESS_DENIED else if (status is MailCommandStatus.IMAP_ACTIVATION_NOT_READY) HeaderEventError.IMAP_ACTIVATION_NOT_READY else if (status is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED else if (status is CommandStatus.ERROR) HeaderEventError.ERROR else HeaderEventError.UNDEFINED
    }
}
