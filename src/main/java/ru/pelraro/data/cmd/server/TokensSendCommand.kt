package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest

/**
 * Sends the token of a confirmed step of an account action (the action is the target) with the
 * account's phone; the answer's data is a [TokenResult].
 */
@UrlPath(pathSegments = ["api", "v1", "user", "tokens"])
class TokensSendCommand(context: Context, params: Params)
    : PostServerRequest<TokensSendCommand.Params, TokenResult>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): TokenResult = TokenResult.parse(response)

    enum class Target(val value: String) {
        DELETE_ACCOUNT("delete_account"),
        CHECK_PHONE("check_phone"),
        CHANGE_PHONE("change_phone")
    }

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "token") val token: String,
                 target: Target,
                 @field:Param(method = HttpMethod.POST, name = "phone") val phone: String?)
        : DeleteAccountCommand.Params(mailboxContext) {

        @field:Param(method = HttpMethod.POST, name = "target")
        val target: String = target.value
    }
}
