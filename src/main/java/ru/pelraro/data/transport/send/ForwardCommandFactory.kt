/*
 * Builds send commands for forwarded mail. The params carry the forwarded message's id, and actual
 * sends add a second command that flags the source message as forwarded.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand.RequestStrategy
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetForwardFlag
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

class ForwardCommandFactory(
    requestStrategy: RequestStrategy
) : TornadoCommandFactory(requestStrategy, DelayResolver.DEFAULT) {

    override fun buildParams(
        context: Context,
        mailboxContext: MailboxContext,
        parameters: SendMessageParams
    ): TornadoSendEditableParams {
        return super.buildParams(context, mailboxContext, parameters).apply {
            setForward(parameters.sendingModeMessageId)
        }
    }

    /**
     * The when is exhaustive over RequestStrategy with no else, so adding a strategy value stops
     * compilation until it is handled here.
     */
    override fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: SendMessageParams
    ): Command<*, *>? {
        return when (requestStrategy) {
            // Both immediate and scheduled sends flag the original message, addressed by its id
            // and the mailbox login.
            RequestStrategy.SEND_NEW,
            RequestStrategy.SEND_LATER -> SetForwardFlag(
                context, AccountAndIDParams(params.sendingModeMessageId, MailboxContextUtil.getLogin(mailboxContext))
            )
            // Saving a draft does not count as forwarding, so no flag command is made.
            RequestStrategy.SAVE_DRAFT -> null
        }
    }
}
