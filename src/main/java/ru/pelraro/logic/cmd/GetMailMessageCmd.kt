package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.MailCommandStatus

/**
 * Loads the content of one message of the account, with the bodies of the asked content types.
 * The result is CommandStatus.OK with the MailMessageContent as data, or NO_MSG when the account
 * holds no content for the message; a failed read gives ERROR.
 */
class GetMailMessageCmd(
        context: Context,
        mailboxContext: MailboxContext,
        params: Params,
        val initiator: RequestInitiator)
    : AuthorizedCommandImpl(context, params.login, MailboxContextUtil.createFolderState(mailboxContext)) {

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
        }
        return status
    }

    fun isSuccessful() = result is CommandStatus.OK<*>

    /**
     * The message id, its account and the bodies to read; no content type reads no body.
     */
    class Params(val id: String, val login: String, vararg val contentTypes: SelectMailContent.ContentType)
}
