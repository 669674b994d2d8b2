/*
 * Fetches what the server holds for a web sign-in QR token with one GET request that carries the
 * token as its query. processResponse checks the JSON reply for a not-found answer first. Any
 * other reply goes to the base handling, which calls onPostExecuteRequest to build the Result from
 * the reply's body.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * What a scanned QR code of the web sign-in stands for: the token of the web session and the login
 * it asks for (empty when it names none). A token the server no longer knows (status 404) is
 * QR_TOKEN_NOT_FOUND.
 */
@UrlPath(pathSegments = ["api", "v1", "qr", "info"])
@LogConfig(logLevel = Level.D, logTag = "QrGetInfoCommand")
class QrGetInfoCommand(context: Context, params: Params)
    : GetServerRequest<QrGetInfoCommand.Params, QrGetInfoCommand.Result>(context, params) {

    class Params(@field:Param(method = HttpMethod.GET, name = "token") val token: String) : ServerCommandBaseParams()

    data class Result(val token: String, val login: String)

    /**
     * The 404 comes from the "status" field inside the JSON reply, not from the transport. A reply
     * with that value skips the base handling entirely.
     */
    override fun processResponse(response: NetworkCommand.Response): CommandStatus<*> =
            if (isTokenNotFound(response)) MailCommandStatus.QR_TOKEN_NOT_FOUND<Any>() else super.processResponse(response)

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            // optString gives an empty string for a missing field, so a body without "token" or
            // "login" still parses. Only a missing "body" object, or text that is not JSON, fails
            // the request.
            val body = JSONObject(response.respString).getJSONObject("body")
            return Result(body.optString("token"), body.optString("login"))
        } catch (e: JSONException) {
            log.e("Failed to parse QR info", e)
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    companion object {
        private val log = Log.getLog(QrGetInfoCommand::class.java)

        /**
         * A reply that is not JSON counts as found and falls through to the base handling. optInt
         * turns a missing "status" into 0, which is also not 404.
         */
        internal fun isTokenNotFound(response: NetworkCommand.Response): Boolean = try {
            JSONObject(response.respString).optInt("status") == 404
        } catch (e: JSONException) {
            false
        }
    }
}
