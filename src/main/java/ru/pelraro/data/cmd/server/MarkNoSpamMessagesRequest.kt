/*
 * Posts letters to the server's nospam endpoint, along with the folder they should go to. Their
 * ids are sent as one comma-separated field. Nothing is read from the reply, so the result is only
 * the command's status.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.cmd.MarkNoSpamRequest
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Sends the letters marked as not spam here to the server, which takes them out of the Spam into
 * the folder they have here.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "nospam"])
class MarkNoSpamMessagesRequest(context: Context, params: Params) : MarkNoSpamRequest<MarkNoSpamMessagesRequest.Params>(context, params) {

    /**
     * Forces POST, which matches the POST tags on the params' fields.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod = NetworkService.RequestMethod.POST

    /**
     * Null, since nothing in the reply is used.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * folderId is sent as "folder"; messageIds is sent only through ids.
     */
    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "folder") val folderId: Long,
                 val messageIds: Array<String>) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        /**
         * Joined once when Params is built: ["a", "b"] becomes "a,b".
         */
        @field:Param(method = HttpMethod.POST, name = "ids")
        val ids: String = messageIds.joinToString(",")
    }
}
