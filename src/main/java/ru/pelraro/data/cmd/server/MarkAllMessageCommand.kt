/*
 * Posts a folder-wide read or unread mark to the server. Params carries the folder, the mark word
 * and the cutoff time as POST fields. Nothing is read from the reply, so only the command's status
 * tells whether it worked. Params is built through markSyncOperation from a mailbox context and a
 * MarkSyncOperation.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Marks every letter of a folder, received up to the mark time, read or unread on the server.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "mark"])
class MarkAllMessageCommand(context: Context, params: Params) : PostServerRequest<MarkAllMessageCommand.Params, Any?>(context, params) {

    /**
     * Null, since nothing in the reply is used.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(login: String?, folderState: FolderState?,
                 @field:Param(method = HttpMethod.POST, name = "folder") val folderId: Long,
                 @field:Param(method = HttpMethod.POST, name = "mark") val mark: String,
                 markTime: Long) : ServerCommandEmailParams(login, folderState) {

        @field:Param(method = HttpMethod.POST, name = "before")
        val markTime: Long = markTime

        companion object {
            @JvmStatic
            fun markSyncOperation(mailboxContext: MailboxContext, folderId: Long, markTime: Long,
                                  operation: MarkSyncOperation) =
                    Params(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext),
                            folderId, if (operation == MarkSyncOperation.SET_UNREAD) "unread" else "read", markTime)
        }
    }
}
