/*
 * Extends a command group whose onExecuteCommand runs each queued command and then inspects its
 * result. When the subclass's smart-replies check reports true, a database read of the replies for
 * this login and message is queued. When that read yields a SmartReplyInfo, it becomes the group's
 * result.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.GetSmartRepliesDbCommand
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result

/**
 * Loads the stored smart replies of a message once the check that a subclass queues says there
 * are some; the group's result is then a [Result.Success] with the [SmartReplyInfo].
 */
abstract class BaseLoadSmartReplyCmd(private val context: Context,
                                     private val mailboxContext: MailboxContext,
                                     private val msgId: String) : CommandGroup() {

    /**
     * Tells which queued command is the check whose Boolean result decides whether the stored
     * replies are read.
     */
    abstract fun <R : Any> isSmartRepliesCommand(cmd: Command<*, R>): Boolean

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val result: Any? = super.onExecuteCommand(command, selector)
        if (isSmartRepliesCommand(command as Command<*, Any>)) {
            // Only an item that is exactly Boolean true queues the read. A null result, another
            // response type or false queues nothing.
            if ((result as? AsyncDbHandler.CommonResponse<*, *>)?.item == true) {
                addCommand(GetSmartRepliesDbCommand(context,
                        GetSmartRepliesDbCommand.Param(mailboxContext.profile.login, msgId)))
            }
        } else if (command is GetSmartRepliesDbCommand) {
            val info = (result as? AsyncDbHandler.CommonResponse<*, *>)?.item as? SmartReplyInfo
            if (info != null) {
                // With no SmartReplyInfo in the response, the group's result stays unset.
                setResult(Result.Success<SmartReplyInfo, Any>(info))
            }
        }
        // Every command's own result is passed back unchanged, whatever was queued or set above.
        return result as R
    }
}
