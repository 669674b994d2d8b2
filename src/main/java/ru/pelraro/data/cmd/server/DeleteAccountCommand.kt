/*
 * Starts account deletion with a POST built from the mailbox's login and folder state. The answer
 * is parsed into a TokenResult.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Asks to delete the account; the answer's data is a [TokenResult].
 */
@UrlPath(pathSegments = ["api", "v1", "user", "delete"])
class DeleteAccountCommand(context: Context, params: Params)
    : PostServerRequest<DeleteAccountCommand.Params, TokenResult>(context, params) {

    /**
     * TokenResult.parse reads the answer; any failure it raises ends the command.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): TokenResult = TokenResult.parse(response)

    /**
     * Open so that other params can add fields on top of the login and folder state. The phone
     * change and delete-confirm params do this, and the phone check reuses it as it is.
     */
    open class Params(mailboxContext: MailboxContext)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))
}
