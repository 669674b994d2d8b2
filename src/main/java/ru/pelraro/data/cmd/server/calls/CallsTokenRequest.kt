/*
 * Fetches a token from api/v1/user/token and wraps the "token" string of the JSON reply in a
 * RequestTokenResult. onPostExecuteRequest delegates to parseTokenResult. A body that is not a
 * JSON object, or that lacks "token", is printed and rethrown as
 * NetworkCommand.PostExecuteException.
 */
package ru.pelraro.data.cmd.server.calls

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "user", "token"])
class CallsTokenRequest protected constructor(): CallsBaseGetRequest<ServerCommandBaseParams, Any>(null, null, null) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any =  parseTokenResult(response)

    protected fun parseTokenResult(resp: NetworkCommand.Response): CallsRepository.RequestTokenResult {
        val body = resp.respString
        val token = try {
            val json = JSONObject(body)
            json.getString("token")
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }
        return CallsRepository.RequestTokenResult(token)
    }
}
