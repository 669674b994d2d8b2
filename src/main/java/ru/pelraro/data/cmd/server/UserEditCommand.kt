/*
 * Sends a POST that edits the account's user data and does not read the reply's content. Params
 * takes the login and folder state for the base params from a mailbox context, and its @Param
 * annotations bind each optional field to one POST parameter.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Changes the account's user data on the server: only the fields set in the params are sent.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "edit"])
class UserEditCommand(context: Context, params: Params)
    : PostServerRequest<UserEditCommand.Params, Any?>(context, params) {

    /**
     * The reply's body is not read, so the command's result is always null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * All five fields default to null, so a caller names only the values it changes, for example
     * Params(mailboxContext, lastName = name).
     */
    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "firstname") val firstName: String? = null,
                 @field:Param(method = HttpMethod.POST, name = "lastname") val lastName: String? = null,
                 @field:Param(method = HttpMethod.POST, name = "privacy_agreement") val privacyAgreement: Boolean? = null,
                 @field:Param(method = HttpMethod.POST, name = "personal_data_processing") val personalDataProcessing: Boolean? = null,
                 @field:Param(method = HttpMethod.POST, name = "newsletters") val newsletters: Boolean? = null)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))
}
