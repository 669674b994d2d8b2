/*
 * Fetches the aliases of the params' login with a GET request. Each entry of the body's "aliases"
 * array becomes, in order, an Alias bound to that same login.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.Alias
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads the account's aliases (other addresses it may send from); the answer's data is the list.
 */
@UrlPath(pathSegments = ["api", "v1", "aliases"])
class RequestAliasesCommand(context: Context, params: ServerCommandEmailParams)
    : GetServerRequest<ServerCommandEmailParams, List<Alias>>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<Alias> {
        try {
            val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("aliases")
            // An empty array gives an empty list. A missing "body" or "aliases" throws
            // JSONException, which is rethrown as PostExecuteException and fails the request.
            return (0 until items.length()).map {
                Alias.Builder().setAccount(params.login).setAlias(items.getString(it)).build()
            }
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
