package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Opens a new session on the calls server for the account, signed by the provider's
 * authorization (its headers), after a calls request was refused for want of one; the server sets
 * the session as a cookie.
 */
@UrlPath(pathSegments = ["api", "v1", "auth", "anonym"])
class CallsAnonymAuthRequest(
    context: Context,
    login: String,
    folderState: FolderState,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<ServerCommandBaseParams, Any?>(context, ServerCommandBaseParams(login, folderState), authProvider) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null
}
