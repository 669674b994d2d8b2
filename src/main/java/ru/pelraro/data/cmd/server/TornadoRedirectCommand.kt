package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Redirects a letter (the params' redirect id) to the params' addresses through the mail API's
 * redirect request; the group's result is the request's status.
 */
class TornadoRedirectCommand(context: Context, mailboxContext: MailboxContext, params: TornadoSendParams) : CommandGroup() {

    private val request: Command<*, *> = TornadoSendCommand.SendRequest(context,
            TornadoSendCommand.SendRequestParams.from(mailboxContext, params, null), "redirect")

    init {
        addCommand(request)
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        val result = super.onExecuteCommand(command, selector)
        if (command === request) {
            setResult(result)
        }
        return result
    }
}
