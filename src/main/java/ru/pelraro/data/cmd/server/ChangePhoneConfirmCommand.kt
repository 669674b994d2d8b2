package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest

/**
 * Confirms the new phone with the code sent to it; the answer's data is a [Result] with the
 * token of the change.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "phones", "change", "confirm"])
class ChangePhoneConfirmCommand(context: Context, params: DeleteAccountConfirmCommand.Params)
    : PostServerRequest<DeleteAccountConfirmCommand.Params, ChangePhoneConfirmCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result = Result(TokenResult.parseToken(response))

    class Result(val token: String)
}
