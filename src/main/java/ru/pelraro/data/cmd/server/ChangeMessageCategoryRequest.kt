package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Puts a letter in a category (or takes it out of its category, with drop) on the server; with
 * filter the server also files the sender's later letters there.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "category"])
class ChangeMessageCategoryRequest(context: Context, params: Params) :
        PostServerRequest<ChangeMessageCategoryRequest.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.POST, name = "filter") val addFilter: Boolean,
                 @field:Param(method = HttpMethod.POST, name = "category") val categoryName: String?,
                 @field:Param(method = HttpMethod.POST, name = "drop") val dropCategory: Boolean,
                 @field:Param(method = HttpMethod.POST, name = "ids") val mailId: String) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))
}
