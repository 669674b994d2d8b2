package ru.pelraro.logic.cmd.sync

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.ServerCommandBase

/**
 * Sends the account's offline changes that [select] selects to the server: [onSelected] adds the
 * requests ([send]) for the selection. Once a request succeeded ([succeeded]) its follow-up (what
 * drops the change it sent) runs next; the first failure of the selection or of a request ends the
 * group with its status. Otherwise the result is OK.
 */
abstract class SyncSelectedCommandGroup(protected val context: Context,
                                        protected val mailboxContext: MailboxContext,
                                        private val select: Command<*, *>) : CommandGroup() {

    /** Each request with its follow-up. */
    private val followUps = HashMap<Command<*, *>, () -> Command<*, *>>()

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(select)
    }

    protected abstract fun onSelected(response: AsyncDbHandler.CommonResponse<*, *>)

    protected open fun succeeded(status: Any?): Boolean = ServerCommandBase.statusOK(status)

    /** Adds the request; [followUp] makes the command that runs once it succeeded. */
    protected fun send(request: Command<*, *>, followUp: () -> Command<*, *>) {
        followUps[request] = followUp
        addCommand(request)
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        if (command === select) {
            val response = value as? AsyncDbHandler.CommonResponse<*, *>
            if (response == null || response.isFailed) {
                result = value
                return value
            }
            result = CommandStatus.OK<Any>()
            onSelected(response)
        } else {
            val followUp = followUps.remove(command)
            if (followUp != null) {
                if (succeeded(value)) {
                    addCommandAtFront(followUp())
                } else {
                    result = value
                    removeAllCommands()
                }
            }
        }
        return value
    }
}
