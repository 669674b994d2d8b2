package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest

/**
 * Asks to check the account's phone (a code is sent to it); the answer's data is a
 * [TokenResult].
 */
@UrlPath(pathSegments = ["api", "v1", "user", "phones", "check"])
class CheckPhoneCommand(context: Context, params: DeleteAccountCommand.Params)
    : PostServerRequest<DeleteAccountCommand.Params, TokenResult>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): TokenResult = TokenResult.parse(response)
}
