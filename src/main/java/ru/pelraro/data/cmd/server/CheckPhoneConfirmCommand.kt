package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest

/**
 * Confirms the account's phone with the code sent to it; the answer's data is a [Result] with
 * the token that proves the check.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "phones", "check", "confirm"])
class CheckPhoneConfirmCommand(context: Context, params: DeleteAccountConfirmCommand.Params)
    : PostServerRequest<DeleteAccountConfirmCommand.Params, CheckPhoneConfirmCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result = Result(TokenResult.parseToken(response))

    class Result(val token: String)
}
