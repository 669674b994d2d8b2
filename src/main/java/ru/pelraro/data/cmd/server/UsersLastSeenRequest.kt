/*
 * Asks the server by GET for the last-seen status of a list of addresses. The reply's body is an
 * object keyed by address, and it is turned into a UsersLastSeenInfo. Params joins the addresses
 * into one comma-separated emails parameter and takes the login and folder state from the mailbox
 * context.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

/**
 * Asks when the given addresses were last seen; the answer's data is a [UsersLastSeenInfo] with
 * the addresses the server knows.
 */
@UrlPath(pathSegments = ["api", "v1", "users", "last_seen"])
class UsersLastSeenRequest(context: Context, params: Params)
    : GetServerRequest<UsersLastSeenRequest.Params, UsersLastSeenInfo>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): UsersLastSeenInfo {
        try {
            val body = JSONObject(response.respString).getJSONObject("body")
            // Each key of the body becomes one entry. A missing status or status_id reads as an
            // empty string, and each entry is stamped with the local clock at parsing time, not
            // with a server time. A key whose value is not an object throws, which fails the whole
            // reply.
            val users = body.keys().asSequence().associateWith { email ->
                val user = body.getJSONObject(email)
                LastSeenInfo(email = email, status = user.optString("status"), statusId = user.optString("status_id"),
                        lastUpdateTimeInMs = System.currentTimeMillis())
            }
            return UsersLastSeenInfo(users)
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    class Params(emails: List<String>, mailboxContext: MailboxContext)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        @field:Param(method = HttpMethod.GET, name = "emails")
        val emails: String = emails.joinToString(",")
    }
}
