/*
 * Posts a move of the given letters into a destination folder. The ids go as one comma-separated
 * field. As a MoveOperation, the command reports afterwards which letters it moved, judged by its
 * status alone, since the reply body is not read.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.cmd.MoveOperation
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Moves the given letters into another folder on the server (into the trash, for a delete); once
 * it succeeded it tells which letters it moved.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "move"])
class MoveMessagesRequest(context: Context, params: Params) :
        PostServerRequest<MoveMessagesRequest.Params, Any?>(context, params), MoveOperation {

    /**
     * Null, since nothing in the reply is used.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * Returns the ids only when statusOK() holds; otherwise it returns an empty array. The copy
     * keeps callers from changing the params' own array.
     */
    override fun getMovedMessagesIds(): Array<String> =
            if (statusOK()) params.messageIds.copyOf() else emptyArray()

    /**
     * destinationFolderId is sent as "folder"; messageIds is sent only through ids.
     */
    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "folder") val destinationFolderId: Long,
                 val messageIds: Array<String>) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        // Joined once when Params is built: ["a", "b"] becomes "a,b".
        @field:Param(method = HttpMethod.POST, name = "ids")
        val ids: String = messageIds.joinToString(",")
    }
}
