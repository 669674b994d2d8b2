/*
 * Deletes several filters in one POST. Their ids are joined into a single comma-separated field,
 * and the answer is not read.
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
 * Deletes filters of the account by their ids.
 */
@UrlPath(pathSegments = ["api", "v1", "filters", "delete"])
class DeleteFilter(context: Context, params: Params) : PostServerRequest<DeleteFilter.Params, Any?>(context, params) {

    /**
     * Nothing is parsed from the answer; the result is always null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * The array is only read in the constructor; it is not kept.
     */
    class Params(mailboxContext: MailboxContext, filterIds: Array<out String>)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        /**
         * Joined with commas and no spaces, so ids "3" and "7" are sent as ids=3,7.
         */
        @field:Param(method = HttpMethod.POST, name = "ids")
        val ids: String = filterIds.joinToString(",")
    }
}
