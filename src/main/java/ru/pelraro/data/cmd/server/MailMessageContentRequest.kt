package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.server.parser.MoneyFactory
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads the content of one letter from the server: its addresses, subject, date, bodies (HTML,
 * plain text, and the page the read screen shows), attached files and the money transfer sent
 * with it. A letter the server does not have is NOT_EXIST.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "message"])
class MailMessageContentRequest(context: Context, params: Params) :
        GetServerRequest<MailMessageContentRequest.Params, MailMessageContent>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): MailMessageContent {
        try {
            val body = JSONObject(response.respString).getJSONObject("body")
            val content = MailMessageContent()
            content.id = body.getString("id")
            content.account = params.login
            content.fromFull = body.optString("from")
            content.from = body.optString("from").substringAfterLast('<').substringBefore('>').trim()
            content.to = body.optString("to")
            content.cc = body.optString("cc")
            content.subject = body.optString("subject")
            content.fullDate = body.optLong("date") * 1000
            content.bodyHTML = body.optString("body_html")
            content.bodyPlain = body.optString("body_text")
            content.formattedBodyHtml = page(content.bodyHTML)
            val attaches = body.optJSONArray("attaches")
            content.setAttachList((0 until (attaches?.length() ?: 0)).map {
                val attach = attaches!!.getJSONObject(it)
                Attach(attach.getString("id"), attach.optString("name"), attach.optString("content_type"),
                        attach.optLong("size"), attach.optString("url"))
            })
            body.optJSONObject("money")?.let { money ->
                content.setAttachMoney(listOf(MoneyFactory.OutgoingMoneyFactory().create(money).apply {
                    account = params.login
                    if (money.optString("state") == "cancelled") state = AttachMoney.State.CANCELLED
                }))
            }
            return content
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /**
     * The page the read screen shows: the letter's HTML in a document whose head the render
     * scripts and styles follow (an HTML body that is a whole document already stays as it is).
     */
    private fun page(html: String): String =
            if (html.contains("</head>")) html
            else "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>$html</body></html>"

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.GET, name = "id") val msgId: String) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))
}
