package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Asks the server for the account's clicker token: the token and how many seconds it stays good.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "clicker", "token"])
@LogConfig(logLevel = Level.D, logTag = "RequestClickerTokenCommand")
class RequestClickerTokenCommand(context: Context, params: ServerCommandEmailParams)
    : GetServerRequest<ServerCommandEmailParams, RequestClickerTokenCommand.Result>(context, params) {

    data class Result(val token: String, val ttl: Long)

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            // The values sit under "body", as in the other replies of the mail API.
            val body = JSONObject(response.respString).getJSONObject("body")
            return Result(body.getString("token"), body.getLong("ttl"))
        } catch (e: JSONException) {
            log.e("Failed to parse clicker token", e)
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    companion object {
        private val log = Log.getLog(RequestClickerTokenCommand::class.java)
    }
}
