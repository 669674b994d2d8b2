/*
 * Posts an action for a room. The room id fills the {room_id} path segment and the action string
 * is sent as a POST parameter. The reply body is not read, and a processed response yields an
 * EmptyResult.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "action"])
class CallsCommitCallStateRequest(
    context: Context,
    params: Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsCommitCallStateRequest.Params, EmptyResult>(context, params, authProvider) {
    class Params(
        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomId: String,
        @field:Param(method = HttpMethod.POST, name = "action")
        private val action: String,
        login: String,
        state: FolderState?
    ) : ServerCommandBaseParams(login, state)

    override fun onPostExecuteRequest(response: NetworkCommand.Response): EmptyResult {
        return buildResult(response)
    }

    /**
     * Ignores its argument and builds a new EmptyResult on every call.
     */
    protected fun buildResult(response: NetworkCommand.Response?): EmptyResult {
        return EmptyResult()
    }
}
