/*
 * Sends the phone and the code as POST fields to the delete-confirm path and parses the answer as
 * a TokenResult. The same params type also serves the phone check and phone change confirmations.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest

/**
 * Confirms the deletion of the account with the phone and the code or token sent to it.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "delete", "confirm"])
open class DeleteAccountConfirmCommand(context: Context, params: Params)
    : PostServerRequest<DeleteAccountConfirmCommand.Params, Any>(context, params) {

    /**
     * The result is a TokenResult typed as Any. A parse failure surfaces as PostExecuteException.
     */
    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any = TokenResult.parse(response)

    /**
     * Adds the POST fields phone and code to the login and folder state from the mailbox.
     */
    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "phone") val phone: String,
                 @field:Param(method = HttpMethod.POST, name = "code") val code: String)
        : DeleteAccountCommand.Params(mailboxContext)
}
