/*
 * Sends one GET with the message id, using the TORNADO_MPOP API type and a TornadoDelegate in
 * place of the default delegate. The reply's "body" must be a JSON array. It is returned
 * re-serialised as a string rather than parsed into objects, so the caller receives plain JSON
 * text.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Asks the server for the payment meta of one message of the account. The result's data is the
 * meta array of the response's "body" as JSON text, which RequestPaymentMetaUpdateCommandGroup
 * filters and saves.
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "meta"])
@LogConfig(logLevel = Level.D, logTag = "RequestMessageMetaCommand")
class RequestMessageMetaCommand(context: Context, params: Params)
    : GetServerRequest<RequestMessageMetaCommand.Params, String>(context, params, null) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Any {
        try {
            // getJSONArray fails when "body" is missing or is an object rather than an array. Such
            // a reply, or text that is not JSON, is logged and becomes a PostExecuteException with
            // the message "json".
            return JSONObject(resp.respString).getJSONArray("body").toString()
        } catch (e: JSONException) {
            LOG.e("Parsing json failed!", e)
            throw NetworkCommand.PostExecuteException("json", e)
        }
    }

    /**
     * Sets the API type for this request instead of the base class's choice.
     */
    override fun getApiType() = MailAuthorizationApiType.TORNADO_MPOP

    override fun getCustomDelegate(): NetworkCommand<Params, String>.NetworkCommandBaseDelegate {
        return TornadoDelegate()
    }

    /**
     * Takes the login straight from the context's profile and passes a null folder state. The
     * other params in this package build both through MailboxContextUtil.
     */
    class Params(mailboxContext: MailboxContext,
                 @field:Param(method = HttpMethod.GET, name = "id") val messageId: String)
        : ServerCommandEmailParams(mailboxContext.profile.login, null)

    companion object {
        private val LOG = Log.getLog(RequestMessageMetaCommand::class.java)
    }
}
