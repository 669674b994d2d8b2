package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Lets the web session of a scanned QR code in as the signed-in account (the command runs
 * authorized as that login). The answer is the login the web session got; a token the server no
 * longer knows (status 404) is QR_TOKEN_NOT_FOUND.
 */
@UrlPath(pathSegments = ["api", "v1", "qr", "auth"])
@LogConfig(logLevel = Level.D, logTag = "QrAuthWebCommand")
class QrAuthWebCommand(context: Context, params: Params)
    : GetServerRequest<QrAuthWebCommand.Params, String>(context, params) {

    class Params(@field:Param(method = HttpMethod.POST, name = "token") val token: String,
                 @field:Param(method = HttpMethod.POST, name = "email") val email: String)
        : ServerCommandBaseParams(email, null)

    /**
     * Sent as POST (the mail server's reply handling of GetServerRequest, with its params as the
     * form body).
     */
    override fun getRequestMethod(): NetworkService.RequestMethod = NetworkService.RequestMethod.POST

    override fun processResponse(response: NetworkCommand.Response): CommandStatus<*> =
            if (QrGetInfoCommand.isTokenNotFound(response)) MailCommandStatus.QR_TOKEN_NOT_FOUND<Any>() else super.processResponse(response)

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): String {
        try {
            return JSONObject(response.respString).getJSONObject("body").optString("email", params.email)
        } catch (e: JSONException) {
            log.e("Failed to parse QR sign-in", e)
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    companion object {
        private val log = Log.getLog(QrAuthWebCommand::class.java)
    }
}
