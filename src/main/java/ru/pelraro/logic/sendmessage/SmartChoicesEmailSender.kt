/*
 * Sends a chosen smart-reply text as a reply to an existing message, without opening an editor.
 * observeMailMessageContent runs GetMailMessageCmd for msgId and account. The observer turns a
 * successful result into SendMessagePersistParamsImpl and passes it to DataManager.sendMessage,
 * with this sender as the callback. DataManager then calls handle, whose listener hands the
 * finished params to SendMailService. A failed result only logs and shows a toast.
 */
package ru.pelraro.logic.sendmessage

import android.content.Context
import android.widget.Toast

import com.my.mail.R
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.GetMailMessageCmd
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.util.SubjectBuilder
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "SmartChoicesEmailSender", logLevel = Level.D)
class SmartChoicesEmailSender(
        val context: Context,
        private val dataManager: DataManager,
        private val account: String,
        private val msgId: String,
        private val reply: String
) : DataManager.Callback<DataManager.SendMessageListener> {

    /**
     * The same factory renders the HTML body and supplies the name stored by setHtmlBodyFactory,
     * so the stored factory name always matches the one that built the body.
     */
    private val bodyFactory = HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY

    fun observeMailMessageContent() {
        loadMailMessageContent()?.observe(Schedulers.immediate(), FindMailMessageContentObserver())
    }

    /**
     * The command is built with a fresh mailbox context for the given account and run through the
     * RequestArbiter found by Locator. A null future means nothing is observed, so no message is
     * sent.
     */
    private fun loadMailMessageContent(): ObservableFuture<Any>? {
        val params = GetMailMessageCmd.Params(msgId, account)
        val mailboxContext = BaseMailboxContext(MailboxProfile(account))
        return GetMailMessageCmd(context, mailboxContext, params, RequestInitiator.MANUAL)
                .execute(Locator.locate(context, RequestArbiter::class.java))
    }

    /**
     * Inner class so its callbacks can use the sender's context and pass the enclosing instance to
     * dataManager.sendMessage.
     */
    private inner class FindMailMessageContentObserver : ObservableFuture.Observer<Any> {
        override fun onDone(result: Any?) {
            // Only an OK status carries data, and that data is cast to MailMessageContent; any
            // other result goes down the error path.
            if (result is CommandStatus.OK<*>) {
                val copyPersistParams = buildPersistParamsFor(result.data as MailMessageContent)
                dataManager.sendMessage(copyPersistParams, this@SmartChoicesEmailSender)
            } else {
                // Non-OK statuses share the failure handling with exceptions, so they are logged
                // with a null cause.
                onError(null)
            }
        }

        override fun onError(e: Exception?) {
            log.e("Failed to get mail message content", e)
            Toast.makeText(context, R.string.failed_to_send_message_from_notification, Toast.LENGTH_LONG).show()
        }

        /**
         * Cancellation ends the flow quietly, with no toast and no send.
         */
        override fun onCancelled() {
        }
    }

    private fun buildPersistParamsFor(mailMessageContent: MailMessageContent): SendMessagePersistParamsImpl {
        val copyPersistParams = SendMessagePersistParamsImpl.createInstance()
        copyPersistParams.setFrom(account)
        // The reply goes to the original's replyTo address, and replyAllCC is copied as CC, so
        // everyone on the original thread gets the reply.
        copyPersistParams.setTo(mailMessageContent.replyTo)
        copyPersistParams.setLogin(account)
        copyPersistParams.setCc(mailMessageContent.replyAllCC)
        copyPersistParams.setBcc("")
        // The subject is taken from the original and marked as a reply, and the localized
        // empty-subject string is passed to the builder as its default.
        copyPersistParams.setSubject(SubjectBuilder(mailMessageContent.subject)
                .withDefaultSubject(context.getString(R.string.mailbox_mailmessage_empty_subject))
                .asReply().build())
        // The plain body built from the reply text is also the input to the HTML body, so both
        // versions carry the same text.
        val messageBodyPlain = FilledMailFragment.createBodyPlain(context, reply, account)
        copyPersistParams.setMessageBodyPlain(messageBodyPlain)
        val messageBodyHtml = buildBodyHtml(messageBodyPlain, mailMessageContent)
        copyPersistParams.setMessageBodyHtml(messageBodyHtml)
        copyPersistParams.setSendDate(0)
        copyPersistParams.setHtmlBodyFactory(bodyFactory.name)
        copyPersistParams.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES)
        // Stage smart-reply messages get their own send type, and every other message is sent as
        // SMART_REPLY_CHOICE.
        copyPersistParams.setSendMessageType(if (mailMessageContent.isSmartReplyStage()) SendMessageType.STAGE_SMART_REPLY_CHOICE else SendMessageType.SMART_REPLY_CHOICE)
        copyPersistParams.setSendMessageReason(SendMessageReason.NEW_MAIL)
        copyPersistParams.setSendingModeMessageId(msgId)
        // Runs last, after every other field has been set, and copies the linked-message details
        // from the original into the params.
        MsgContentToPersistParamsMapper.fillLinkedMessageInfo(mailMessageContent, copyPersistParams)
        return copyPersistParams
    }

    /**
     * The final true argument and the attachment metadata from the header factory go straight to
     * getBodyHtml, together with the device's current locale.
     */
    private fun buildBodyHtml(messageBodyPlain: String, mailMessageContent: MailMessageContent): String {
        return bodyFactory.getBodyHtml(
                context,
                HtmlBodyFactory.BodyPlain.from(messageBodyPlain),
                account,
                context.resources.configuration.locale,
                mailMessageContent,
                HtmlBodyFactory.AttachMetadata.from(bodyFactory.headerFactory
                        .createAttachInfo(context, mailMessageContent)),
                true)
    }

    /**
     * dataManager.sendMessage calls this back with the persisted params. Those params go to
     * SendMailService under the application context, so sending does not depend on the caller's
     * context. If the send is cancelled, nothing happens.
     */
    override fun handle(call: DataManager.Call<DataManager.SendMessageListener>) {
        call.call(object : DataManager.SendMessageListener {
            override fun onSendMessagePersistParams(params: SendMessagePersistParamsImpl) {
                SendMailService.start(context.applicationContext, params)
            }

            override fun onSendMessageCancelled() {
            }
        })
    }

    companion object {
        private val log: Log = Log.getLog(SmartChoicesEmailSender::class.java)
    }
}
