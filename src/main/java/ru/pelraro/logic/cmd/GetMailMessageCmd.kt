package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertMailContentCommand
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.MailMessageContentRequest
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.MailCommandStatus

/**
 * Loads the content of one message of the account, with the bodies of the asked content types:
 * the stored one, else the server's (MailMessageContentRequest), stored and read again.
 * The result is CommandStatus.OK with the MailMessageContent as data, or NO_MSG when neither the
 * account's base nor the server holds the message; a failed read gives ERROR, a failed request
 * its status.
 */
class GetMailMessageCmd(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        private val params: Params,
        val initiator: RequestInitiator)
    : AuthorizedCommandImpl(context, params.login, MailboxContextUtil.createFolderState(mailboxContext)) {

    /** Whether the content was asked from the server. */
    private var requested = false

    init {
        addCommand(SelectMailContent(context, SelectMailContent.Params(params.id, params.login, *params.contentTypes)))
    }

    override fun <T : Any?> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        val status = super.onExecuteCommand(command, selector)
        if (command is SelectMailContent) {
            val response = status as? AsyncDbHandler.CommonResponse<*, *>
            val content = response?.item as? MailMessageContent
            result = when {
                response == null || response.isFailed -> CommandStatus.ERROR<Any>()
                content == null -> MailCommandStatus.NO_MSG<Any>()
                else -> CommandStatus.OK<Any>(content)
            }
            if (content == null && response?.isFailed == false && !requested) {
                requested = true
                addCommand(MailMessageContentRequest(context, MailMessageContentRequest.Params(mailboxContext, params.id)))
            }
        } else if (command is MailMessageContentRequest) {
            val content = (status as? CommandStatus.OK<*>)?.data as? MailMessageContent
            if (content != null) {
                addCommand(InsertMailContentCommand(context, content))
            } else {
                result = if (status is NetworkCommandStatus.NOT_EXIST) MailCommandStatus.NO_MSG<Any>() else status
            }
        } else if (command is InsertMailContentCommand) {
            addCommand(SelectMailContent(context, SelectMailContent.Params(params.id, params.login, *params.contentTypes)))
        }
        return status
    }

    fun isSuccessful() = result is CommandStatus.OK<*>

    /**
     * The message id, its account and the bodies to read; no content type reads no body.
     */
    class Params(val id: String, val login: String, vararg val contentTypes: SelectMailContent.ContentType)
}
