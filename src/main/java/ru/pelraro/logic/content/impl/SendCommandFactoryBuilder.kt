package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

/**
 * Keeps the factory that builds the send command for each pair of send type and reason.
 */
class SendCommandFactoryBuilder {

    private val factories = HashMap<Pair<SendMessageType, SendMessageReason>, SendCommandFactory>()

    /**
     * A later registration of the same pair replaces the earlier one.
     */
    fun register(type: SendMessageType, reason: SendMessageReason, factory: SendCommandFactory) {
        factories[type to reason] = factory
    }

    /**
     * A pair that was never registered has no factory: asking for it throws.
     */
    fun getFactory(type: SendMessageType, reason: SendMessageReason): SendCommandFactory =
            factories[type to reason] ?: throw IllegalArgumentException("No send command factory for $type / $reason")

    /**
     * Builds the command group that sends a message.
     */
    interface SendCommandFactory {
        fun create(context: Context, mailboxContext: MailboxContext, params: SendMessageParams,
                   listener: ProgressListener<ProgressData>?): CommandGroup
    }
}
