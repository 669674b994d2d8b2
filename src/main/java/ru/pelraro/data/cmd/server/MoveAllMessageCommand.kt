/*
 * Posts a folder-wide move to the server. Params sends the source as "from_folder", the
 * destination as "folder" and the cutoff as "before". Nothing is read from the reply.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Moves every letter of a folder, received up to the move time, into another folder on the server.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "move"])
class MoveAllMessageCommand(context: Context, params: Params) : PostServerRequest<MoveAllMessageCommand.Params, Any?>(context, params) {

    /**
     * Null, since nothing in the reply is used.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(@field:Param(method = HttpMethod.POST, name = "from_folder") val folderId: Long,
                 @field:Param(method = HttpMethod.POST, name = "folder") val destinationFolderId: Long,
                 login: String?, folderState: FolderState?) : ServerCommandEmailParams(login, folderState) {

        /**
         * Starts at 0 and changes only through withMoveTime, so 0 is sent unless withMoveTime is
         * called before the command runs.
         */
        @field:Param(method = HttpMethod.POST, name = "before")
        var moveTime: Long = 0
            private set

        /**
         * Returns the same instance, so a call can be chained onto the constructor: Params(1, 2,
         * login, state).withMoveTime(t).
         */
        fun withMoveTime(time: Long): Params {
            moveTime = time
            return this
        }
    }
}
