/*
 * Sends one POST naming the folder and the cut-off time. The reply's body is not read, and the
 * result's data is null. Params is set up by chaining: the constructor starts with trash and a
 * time of 0, and withRemoveTime and spamFolder overwrite these and return the same object.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Deletes for good every letter of the trash (or, with spamFolder, of the spam folder) received up
 * to the removal time.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "remove"])
class RemoveAllMessageCommand(context: Context, params: Params) : PostServerRequest<RemoveAllMessageCommand.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(mailboxContext: MailboxContext) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        @field:Param(method = HttpMethod.POST, name = "folder")
        var folderId: Long = MailBoxFolder.FOLDER_ID_TRASH
            private set

        @field:Param(method = HttpMethod.POST, name = "before")
        var removeTime: Long = 0
            private set

        /**
         * The value goes out as "before". If this is never called, 0 is sent.
         */
        fun withRemoveTime(time: Long): Params {
            removeTime = time
            return this
        }

        fun spamFolder(): Params {
            folderId = MailBoxFolder.FOLDER_ID_SPAM
            return this
        }
    }
}
