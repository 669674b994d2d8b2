/*
 * The constructor joins the cookies into one string with "; " between their name=value forms, for
 * example a=1; b=2. It posts them with the page url and the login, with a null folder state. The
 * answer's body.cookies array is returned as a list of strings.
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
import ru.pelraro.serverapi.MailCookie
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Sends the account's stored cookies with the page they are meant for and gets back the ones
 * that page may have; the answer's data is a [Result].
 */
@UrlPath(pathSegments = ["api", "v1", "cookies", "sanitize"])
class GetSanitizedCookiesCommand(context: Context, mailboxContext: MailboxContext, page: String, cookies: List<MailCookie>)
    : PostServerRequest<GetSanitizedCookiesCommand.Params, GetSanitizedCookiesCommand.Result>(context,
        Params(MailboxContextUtil.getLogin(mailboxContext), page, cookies.joinToString("; ") { it.toNameValueString() })) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            // A missing body or cookies key, or a value of the wrong type, throws JSONException.
            val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("cookies")
            // Keeps the server's order. Each entry must be a string, or getString throws.
            return Result((0 until items.length()).map { items.getString(it) })
        } catch (e: JSONException) {
            // Turns any JSON problem into a post-execute failure of the command.
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    // The folder state is null, so only the login goes with url and cookies.
    class Params(login: String,
                 @field:Param(method = HttpMethod.POST, name = "url") val page: String,
                 @field:Param(method = HttpMethod.POST, name = "cookies") val cookies: String)
        : ServerCommandBaseParams(login, null)

    class Result(val cookies: List<String>)
}
