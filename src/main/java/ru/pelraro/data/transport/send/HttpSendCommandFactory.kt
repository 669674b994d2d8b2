/*
 * Maps each pair of send message type and send reason to the factory that builds the command group
 * for it. One table is filled when the class is constructed, and createCommandGroup looks up the
 * pair from the params and delegates to that factory. Within most types, each reason maps to the
 * same request strategy: NEW_MAIL to SEND_NEW, DRAFT to SAVE_DRAFT and SCHEDULE to SEND_LATER. The
 * types differ in which factory class they use and, for the smart reply choice types, in the delay
 * resolver.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand.RequestStrategy
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

class HttpSendCommandFactory {
    /**
     * Each factory here is created once per HttpSendCommandFactory and reused for every message
     * sent through it, so these factories should not keep per-message state.
     */
    private val commandFactoryBuilder = SendCommandFactoryBuilder().also {
        // Plain new mail uses the base TornadoCommandFactory with no extra params, once for each
        // of the three reasons.
        it.register(
            type = SendMessageType.NEW_MAIL,
            reason = SendMessageReason.NEW_MAIL,
            factory = TornadoCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.NEW_MAIL,
            reason = SendMessageReason.DRAFT,
            factory = TornadoCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.NEW_MAIL,
            reason = SendMessageReason.SCHEDULE,
            factory = TornadoCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // Mail from the to-myself shortcut is sent exactly like plain new mail.
        it.register(
            type = SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
            reason = SendMessageReason.NEW_MAIL,
            factory = TornadoCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
            reason = SendMessageReason.DRAFT,
            factory = TornadoCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
            reason = SendMessageReason.SCHEDULE,
            factory = TornadoCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // REPLY and REPLY_ALL share ReplyCommandFactory. Nothing in this table tells the two
        // apart, so any difference has to come from the params themselves.
        it.register(
            type = SendMessageType.REPLY,
            reason = SendMessageReason.NEW_MAIL,
            factory = ReplyCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.REPLY,
            reason = SendMessageReason.DRAFT,
            factory = ReplyCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.REPLY,
            reason = SendMessageReason.SCHEDULE,
            factory = ReplyCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.REPLY_ALL,
            reason = SendMessageReason.NEW_MAIL,
            factory = ReplyCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.REPLY_ALL,
            reason = SendMessageReason.DRAFT,
            factory = ReplyCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.REPLY_ALL,
            reason = SendMessageReason.SCHEDULE,
            factory = ReplyCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // The smart reply types, staged or not, also reuse ReplyCommandFactory with the default
        // delay.
        it.register(
            type = SendMessageType.SMART_REPLY,
            reason = SendMessageReason.NEW_MAIL,
            factory = ReplyCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.SMART_REPLY,
            reason = SendMessageReason.DRAFT,
            factory = ReplyCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.SMART_REPLY,
            reason = SendMessageReason.SCHEDULE,
            factory = ReplyCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.STAGE_SMART_REPLY,
            reason = SendMessageReason.NEW_MAIL,
            factory = ReplyCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.STAGE_SMART_REPLY,
            reason = SendMessageReason.DRAFT,
            factory = ReplyCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        it.register(
            type = SendMessageType.STAGE_SMART_REPLY,
            reason = SendMessageReason.SCHEDULE,
            factory = ReplyCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // The choice variants are the only entries given DelayResolver.SMART_REPLY_CHOICE instead
        // of DEFAULT. Their strategies follow the same reason mapping as the others.
        it.register(
            type = SendMessageType.SMART_REPLY_CHOICE,
            reason = SendMessageReason.NEW_MAIL,
            factory = ReplyCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.SMART_REPLY_CHOICE)
        )
        it.register(
            type = SendMessageType.SMART_REPLY_CHOICE,
            reason = SendMessageReason.DRAFT,
            factory = ReplyCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.SMART_REPLY_CHOICE)
        )
        it.register(
            type = SendMessageType.SMART_REPLY_CHOICE,
            reason = SendMessageReason.SCHEDULE,
            factory = ReplyCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.SMART_REPLY_CHOICE)
        )
        it.register(
            type = SendMessageType.STAGE_SMART_REPLY_CHOICE,
            reason = SendMessageReason.NEW_MAIL,
            factory = ReplyCommandFactory(RequestStrategy.SEND_NEW, DelayResolver.SMART_REPLY_CHOICE)
        )
        it.register(
            type = SendMessageType.STAGE_SMART_REPLY_CHOICE,
            reason = SendMessageReason.DRAFT,
            factory = ReplyCommandFactory(RequestStrategy.SAVE_DRAFT, DelayResolver.SMART_REPLY_CHOICE)
        )
        it.register(
            type = SendMessageType.STAGE_SMART_REPLY_CHOICE,
            reason = SendMessageReason.SCHEDULE,
            factory = ReplyCommandFactory(RequestStrategy.SEND_LATER, DelayResolver.SMART_REPLY_CHOICE)
        )
        // REDIRECT is registered only for NEW_MAIL, so it has no draft or scheduled entry in this
        // table. Its factory takes no strategy.
        it.register(
            type = SendMessageType.REDIRECT,
            reason = SendMessageReason.NEW_MAIL,
            factory = RedirectCommandFactory()
        )
        // ForwardCommandFactory and DraftCommandFactory take only the strategy and fix the delay
        // to DEFAULT themselves.
        it.register(
            type = SendMessageType.FORWARD,
            reason = SendMessageReason.NEW_MAIL,
            factory = ForwardCommandFactory(RequestStrategy.SEND_NEW)
        )
        it.register(
            type = SendMessageType.FORWARD,
            reason = SendMessageReason.DRAFT,
            factory = ForwardCommandFactory(RequestStrategy.SAVE_DRAFT)
        )
        it.register(
            type = SendMessageType.FORWARD,
            reason = SendMessageReason.SCHEDULE,
            factory = ForwardCommandFactory(RequestStrategy.SEND_LATER)
        )

        // A DRAFT type sends or re-saves an existing draft, unlike the DRAFT reason, which saves
        // any type as a draft.
        it.register(
            type = SendMessageType.DRAFT,
            reason = SendMessageReason.NEW_MAIL,
            factory = DraftCommandFactory(RequestStrategy.SEND_NEW)
        )
        it.register(
            type = SendMessageType.DRAFT,
            reason = SendMessageReason.DRAFT,
            factory = DraftCommandFactory(RequestStrategy.SAVE_DRAFT)
        )
        it.register(
            type = SendMessageType.DRAFT,
            reason = SendMessageReason.SCHEDULE,
            factory = DraftCommandFactory(RequestStrategy.SEND_LATER)
        )
    }

    /**
     * Both the type and the reason are read from params, so a caller that changes either one gets
     * a different factory. The listener is passed through unchanged and may be null.
     */
    fun createCommandGroup(
        context: Context,
        mailboxContext: MailboxContext,
        params: SendMessageParams,
        listener: ProgressListener<ProgressData>?
    ): CommandGroup = commandFactoryBuilder.getFactory(params.sendMessageType, params.sendMessageReason).create(
        context,
        mailboxContext,
        params,
        listener
    )
}
