package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest

/**
 * Asks to change the account's phone, with the token of the confirmed check of the old one; the
 * answer's data is a [TokenResult].
 */
@UrlPath(pathSegments = ["api", "v1", "user", "phones", "change"])
class ChangePhoneCommand(context: Context, params: Params)
    : PostServerRequest<ChangePhoneCommand.Params, TokenResult>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): TokenResult = TokenResult.parse(response)

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "phone") val phone: String,
                 @field:Param(method = HttpMethod.POST, name = "token") val token: String)
        : DeleteAccountCommand.Params(mailboxContext)
}
