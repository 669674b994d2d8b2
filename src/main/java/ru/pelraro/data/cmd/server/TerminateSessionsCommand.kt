/*
 * Posts to api/v1/user/sessions/terminate with nothing beyond the login and folder state of the
 * base params, and reads no data from the answer.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Ends the account's sessions on all other devices.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "sessions", "terminate"])
class TerminateSessionsCommand(context: Context, params: Params)
    : PostServerRequest<TerminateSessionsCommand.Params, Any?>(context, params) {

    /**
     * The answer body is ignored: the data is null for every reply the request gets.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(login: String?, folderState: FolderState?) : ServerCommandBaseParams(login, folderState)
}
