/*
 * Turns a SendMessageParams into a TornadoSendCommand. create first fills a TornadoSendParamsImpl
 * from the message fields through buildParams and attaches the progress listener. It then asks
 * createCommand for an optional extra command and passes all of it, with the request strategy and
 * delay resolver, to TornadoSendCommand. Subclasses change the result by overriding buildParams
 * and createCommand. Quote data comes from a SignalActionController fetch and is set only when
 * that fetch returns a value.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.data.cmd.server.TornadoSendParams
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.util.connection_class.ConnectionType
import ru.pelraro.util.signal_indicator.SignalActionController

open class TornadoCommandFactory(val requestStrategy: TornadoSendCommand.RequestStrategy, private val delayResolver: DelayResolver) : SendCommandFactoryBuilder.SendCommandFactory {

    override fun create(context: Context, mailboxContext: MailboxContext, params: SendMessageParams, listener: ProgressListener<ProgressData>?)
            : CommandGroup {
        // The listener is set after buildParams returns, so overrides of buildParams get it too
        // without handling it themselves.
        val builtParams = buildParams(context, mailboxContext, params).apply {
            setProgressListener(listener)
        }
        val command = createCommand(context, mailboxContext, params)
        return TornadoSendCommand(context, mailboxContext, builtParams, requestStrategy, delayResolver, command)
    }

    protected open fun buildParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams):
            TornadoSendEditableParams {
        return TornadoSendParamsImpl(mailboxContext).apply {
            setTo(parameters.to)
            setCc(parameters.cc)
            setBcc(parameters.bcc)
            setFrom(parameters.from)
            setOriginalBodyHtml(parameters.messageBodyHtml)
            setBodyText(parameters.messageBodyPlain)
            setPriority(TornadoSendParams.Priority.NORMAL)
            setAttachmentsEditor(parameters.createAttachmentsEditor())
            setHasInlineAttaches(parameters.isHasInlineAttaches)
            setSubject(parameters.subject)
            sendDate = parameters.sendDate
            // When the fetch returns null, the block quote and quoted HTML stay unset, and only
            // the original body HTML and plain text are carried.
            val blockQuoteContainer = fetchBlockQuote(context, mailboxContext, parameters)
            blockQuoteContainer?.let {
                setBlockQuote(blockQuoteContainer.blockQuote)
                setBodyHtmlWithQuote(blockQuoteContainer.htmlBlockQuoted)
            }
        }
    }

    private fun fetchBlockQuote(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): BlockQuoteContainer? {
        val profile = mailboxContext.profile
        // The callable is registered for ConnectionQuality.POOR with a real connection type; what
        // fetch returns under other conditions is decided inside SignalActionController.
        return SignalActionController.Builder<BlockQuoteContainer>(context)
            .withCallableFor(BlockQuoteContainerCallable(context, profile, params), ConnectionQuality.POOR)
            .withConnectionType(ConnectionType.REAL_CONNECTION)
            .build()
            .fetch()
    }

    /**
     * The base returns null, and that null is handed to TornadoSendCommand as its extra command;
     * ReplyCommandFactory overrides this.
     */
    open fun createCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): Command<*, *>? = null
}
