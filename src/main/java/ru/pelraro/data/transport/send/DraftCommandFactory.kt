/*
 * Sends, saves or schedules a message that already exists as a draft: it builds the shared Tornado
 * params, then marks them with the draft's id.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand.RequestStrategy
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams

class DraftCommandFactory(
    requestStrategy: RequestStrategy
) : TornadoCommandFactory(requestStrategy, DelayResolver.DEFAULT) {

    override fun buildParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        return super.buildParams(context, mailboxContext, parameters).apply {
            // The id comes from sendingModeMessageId, so that field must name the draft being
            // sent.
            setDraft(parameters.sendingModeMessageId)
        }
    }
}
