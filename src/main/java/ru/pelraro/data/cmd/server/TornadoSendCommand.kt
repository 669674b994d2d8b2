package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.MultipartRequestBody
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor

/**
 * Sends a letter through the mail API, saves it as a draft, or hands it over to be sent at its
 * send date, as the request strategy says. Once the server took the letter, the follow-up
 * command (marking the answered or forwarded letter) runs. The group's result is the request's
 * status; an OK status carries the id the server gave the letter.
 */
class TornadoSendCommand(
        context: Context,
        mailboxContext: MailboxContext,
        private val params: TornadoSendParams,
        val requestStrategy: RequestStrategy,
        val delayResolver: DelayResolver,
        private val followUpCommand: Command<*, *>?
) : CommandGroup() {

    enum class RequestStrategy(val pathSegment: String) {
        SEND_NEW("send"),
        SAVE_DRAFT("draft"),
        SEND_LATER("send")
    }

    private val request: Command<*, *> = SendRequest(context,
            SendRequestParams.from(mailboxContext, params, requestStrategy), requestStrategy.pathSegment)

    init {
        addCommand(request)
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        val result = super.onExecuteCommand(command, selector)
        if (command === request) {
            setResult(result)
            if (ServerCommandBase.statusOK(result)) {
                params.progressListener?.updateProgress(ProgressData(params.subject, 1, 1))
                followUpCommand?.let { addCommand(it) }
            }
        }
        return result
    }

    /**
     * The form the mail API takes a letter in; absent values are not sent.
     */
    open class SendRequestParams(
            login: String?,
            folderState: ru.pelraro.serverapi.FolderState?,
            @field:Param(method = HttpMethod.POST, name = "to") val to: String?,
            @field:Param(method = HttpMethod.POST, name = "cc") val cc: String?,
            @field:Param(method = HttpMethod.POST, name = "bcc") val bcc: String?,
            @field:Param(method = HttpMethod.POST, name = "from") val from: String?,
            @field:Param(method = HttpMethod.POST, name = "subject") val subject: String?,
            @field:Param(method = HttpMethod.POST, name = "body_html") val bodyHtml: String?,
            @field:Param(method = HttpMethod.POST, name = "body_text") val bodyText: String?,
            @field:Param(method = HttpMethod.POST, name = "priority") val priority: String?,
            @field:Param(method = HttpMethod.POST, name = "send_date") val sendDate: Long?,
            @field:Param(method = HttpMethod.POST, name = "draft_id") val draftId: String?,
            @field:Param(method = HttpMethod.POST, name = "reply_id") val replyId: String?,
            @field:Param(method = HttpMethod.POST, name = "forward_id") val forwardId: String?,
            @field:Param(method = HttpMethod.POST, name = "redirect_id") val redirectId: String?,
            val files: List<MailAttacheEntry> = emptyList(),
            @field:Param(method = HttpMethod.POST, name = "money") val money: String? = null
    ) : ServerCommandEmailParams(login, folderState) {

        companion object {
            /**
             * The quoted HTML body goes when there is one, else the written one. A send date goes
             * only when the letter is sent later. The files of this device attached in the editor
             * go with the letter, and so does the money transfer attached there (its transaction,
             * amount and currency).
             */
            fun from(mailboxContext: MailboxContext, params: TornadoSendParams, strategy: RequestStrategy?) =
                    SendRequestParams(MailboxContextUtil.getLogin(mailboxContext),
                            MailboxContextUtil.createFolderState(mailboxContext),
                            params.to, params.cc, params.bcc, params.from, params.subject,
                            params.bodyHtmlWithQuote ?: params.originalBodyHtml, params.bodyText,
                            params.priority?.name?.lowercase(),
                            if (strategy == RequestStrategy.SEND_LATER && params.sendDate > 0) params.sendDate else null,
                            params.draft, params.reply, params.forward, params.redirect,
                            (params.attachmentsEditor as? AttachmentsEditor)?.localAttachments.orEmpty(),
                            (params.attachmentsEditor as? AttachmentsEditor)?.money?.firstOrNull()?.let {
                                JSONObject().put("transaction_id", it.transactionId).put("amount", it.amount)
                                        .put("currency", it.currency).toString()
                            })
        }
    }

    /**
     * The request of one path of api/v1/messages; an OK status carries the letter's id.
     */
    @UrlPath(pathSegments = ["api", "v1", "messages", "{action}"])
    class SendRequest(context: Context, params: SendRequestParams, action: String)
        : PostServerRequest<SendRequestParams, String>(context, ActionParams(params, action)) {

        /**
         * A letter with files goes as a multipart form: its fields, then each file as a part of
         * its own, read from the file's uri.
         */
        override fun createRequestBody(): BaseRequestBody? {
            val files = params.files
            if (files.isEmpty()) {
                return super.createRequestBody()
            }
            val body = MultipartRequestBody(OutputStreamWrapper.IDENTITY)
            collectParams(HttpMethod.POST).forEach { body.addParameter(it.name, it.value) }
            val opened = mutableListOf<InputStream>()
            try {
                files.forEachIndexed { index, file ->
                    val stream = context.contentResolver.openInputStream(Uri.parse(file.uri))
                            ?: throw FileNotFoundException(file.uri)
                    opened.add(stream)
                    body.addPart(MultipartRequestBody.InputStreamPart("attach_$index", file.fullName, stream))
                }
            } catch (e: Exception) {
                opened.forEach { runCatching { it.close() } }
                throw e
            }
            return body
        }

        override fun onPostExecuteRequest(response: NetworkCommand.Response): String = try {
            JSONObject(response.respString).optJSONObject("body")?.optString("id").orEmpty()
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException("Bad send reply", e)
        }
    }

    /**
     * The letter's form with the path segment it is sent to.
     */
    class ActionParams(params: SendRequestParams, @field:Param(method = HttpMethod.URL, name = "action") val action: String)
        : SendRequestParams(params.login, params.folderState, params.to, params.cc, params.bcc, params.from,
            params.subject, params.bodyHtml, params.bodyText, params.priority, params.sendDate, params.draftId,
            params.replyId, params.forwardId, params.redirectId, params.files, params.money)
}
