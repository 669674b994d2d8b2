/*
 * Builds the parameters and follow-up command for sending a reply. It takes the parent's send
 * parameters and marks them as a reply to the message given by sendingModeMessageId. For the
 * send-now and send-later strategies it also adds a SetReplyFlag command for that message under
 * the mailbox's account.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetReplyFlag
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

class ReplyCommandFactory(requestStrategy: TornadoSendCommand.RequestStrategy, delayResolver: DelayResolver) : TornadoCommandFactory(requestStrategy, delayResolver) {

    override fun buildParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams):
            TornadoSendEditableParams {
        return super.buildParams(context, mailboxContext, parameters).apply {
            setReply(parameters.sendingModeMessageId)
        }
    }

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): Command<*, *>? {
        val command: Command<*, *>? = when (requestStrategy) {
            // Saving a draft produces no follow-up command, so the original message's reply flag
            // is left as it is.
            TornadoSendCommand.RequestStrategy.SAVE_DRAFT -> null
            TornadoSendCommand.RequestStrategy.SEND_LATER, TornadoSendCommand.RequestStrategy.SEND_NEW -> {
                SetReplyFlag(context, AccountAndIDParams(params.sendingModeMessageId, MailboxContextUtil.getAccount(mailboxContext)))
            }
        }
        return command
    }
}
