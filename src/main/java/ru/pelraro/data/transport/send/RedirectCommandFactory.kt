/*
 * Builds the command for redirecting an existing message to new recipients. It bypasses the
 * Tornado send factory and gives one redirect command whatever the reason.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoRedirectCommand
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

class RedirectCommandFactory : SendCommandFactoryBuilder.SendCommandFactory {
    override fun create(context: Context, mailboxContext: MailboxContext, params: SendMessageParams, listener: ProgressListener<ProgressData>?): CommandGroup {
        // Only recipients, the progress listener and the redirected message's id are set, so the
        // params' subject, body and attachments are not passed on here.
        return TornadoRedirectCommand(
            context,
            mailboxContext,
            TornadoSendParamsImpl(mailboxContext).apply {
                setTo(params.to)
                setProgressListener(listener)
                setRedirect(params.sendingModeMessageId)
            }
        )
    }
}
