/*
 * Replays a locally recorded category change for one message on the server, as a command group
 * holding a single ChangeMessageCategoryRequest built from the sync info. The group's result
 * starts as NOT_EXECUTED and is rewritten from inside onExecuteCommand after each command runs, so
 * callers should read it only once execution has finished.
 */
package ru.pelraro.logic.cmd.sync.categories

import android.content.Context
import ru.pelraro.data.cmd.server.ChangeMessageCategoryRequest
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.MailCommandStatus

class SyncMailCategoryCommandGroup(private val context: Context,
                                   private val mailboxContext: MailboxContext,
                                   private val syncInfo: ChangeMailCategorySyncInfo) : CommandGroup() {
    init {
        // Until a command has run, the group reports NOT_EXECUTED.
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCategoryChangeCommand()
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        // A message that no longer exists on the server counts as a successful sync
        if ((command is ChangeMessageCategoryRequest) && (value is CommandStatus.OK<*> || value is MailCommandStatus.MESSAGE_NOT_EXIST)) {
            result = CommandStatus.OK<Any>()
        } else {
            // Any other outcome, including a category request that fails for another reason, is
            // reported as the command's own result.
            result = command.result
        }

        return value
    }

    private fun addCategoryChangeCommand() {
        // A fresh BaseMailboxContext built from the profile alone is handed to the request, not
        // the caller's mailbox context.
        val params = ChangeMessageCategoryRequest.Params(BaseMailboxContext(mailboxContext.profile),
                syncInfo.addFilter, syncInfo.categoryName, syncInfo.dropCategory, syncInfo.mailId)
        addCommand(ChangeMessageCategoryRequest(context, params))
    }
}
