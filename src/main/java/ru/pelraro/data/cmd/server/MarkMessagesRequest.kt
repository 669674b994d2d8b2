/*
 * Posts a read or flag mark for a set of letters. Params holds the mark word and the ids, which go
 * as one comma-separated "ids" field. The reply is not read, so the result is only the command's
 * status.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.cmd.MarkMailsCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Sends a read or flag mark set on letters here (mark: read, unread, flag or unflag) to the server.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "mark"])
class MarkMessagesRequest(context: Context, params: Params) : MarkMailsCmd<MarkMessagesRequest.Params>(context, params) {

    /**
     * Forces POST, which matches the POST tags on the params' fields.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod = NetworkService.RequestMethod.POST

    /**
     * Null, since nothing in the reply is used.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "mark") val mark: String,
                 val messageIds: Array<String>) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        /**
         * Joined once when Params is built: ["a", "b", "c"] becomes "a,b,c".
         */
        @field:Param(method = HttpMethod.POST, name = "ids")
        val ids: String = messageIds.joinToString(",")
    }
}
