/*
 * Makes a GET to the user path and reads the profile fields from the answer's body object. Missing
 * optional fields become empty strings or false. Only a missing body or an unparsable answer
 * fails.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Loads the account's user data; the answer's data is a [Result].
 */
@UrlPath(pathSegments = ["api", "v1", "user"])
class GetUserDataCommand(context: Context, params: Params)
    : GetServerRequest<GetUserDataCommand.Params, GetUserDataCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val body = JSONObject(response.respString).getJSONObject("body")
            // The name object is optional; without it both first and last name become empty
            // strings.
            val name = body.optJSONObject("name")
            // optString gives an empty string for a missing key, and optBoolean gives false for a
            // missing meta_threads.
            return Result(name?.optString("first").orEmpty(), name?.optString("last").orEmpty(),
                    body.optString("birthday"), body.optString("sex"), body.optString("avatar"),
                    body.optString("phone"), body.optBoolean("meta_threads"))
        } catch (e: JSONException) {
            // Only a missing body or malformed JSON reaches here; missing optional fields do not.
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /**
     * Carries only the login and folder state taken from the mailbox.
     */
    class Params(mailboxContext: MailboxContext)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))

    class Result(val firstName: String, val lastName: String, val birthday: String, val gender: String,
                 val avatarUrl: String, val phone: String, val isMetaThreadsEnabled: Boolean)
}
