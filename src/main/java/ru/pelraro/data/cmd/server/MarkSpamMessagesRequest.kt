/*
 * Posts letters to the server's spam endpoint, sending only their ids as one comma-separated
 * field. Nothing is read from the reply, so the result is only the command's status.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.cmd.MarkSpamRequest
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Sends the letters marked as spam here to the server, which puts them in the Spam.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "spam"])
class MarkSpamMessagesRequest(context: Context, params: Params) : MarkSpamRequest<MarkSpamMessagesRequest.Params>(context, params) {

    /**
     * Forces POST, which matches the POST tag on ids.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod = NetworkService.RequestMethod.POST

    /**
     * Null, since nothing in the reply is used.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(mailboxContext: MailboxContext, val messageIds: Array<String>) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        /**
         * Joined once when Params is built: ["x", "y"] becomes "x,y".
         */
        @field:Param(method = HttpMethod.POST, name = "ids")
        val ids: String = messageIds.joinToString(",")
    }
}
