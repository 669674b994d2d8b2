/*
 * Posts a social token to api/v1/account/social/bind/init on the account host and returns the bind
 * token from the JSON reply. The token goes as POST field token, and the X-Mobile-App header value
 * comes from a string resource. The status is judged by JsonStatusResponseProcessor through the
 * custom delegate, and onPostExecuteRequest then parses the body into a Response.
 */
package ru.pelraro.auth.request

import android.content.Context

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.Authenticator.R
import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@HostProviderAnnotation(
    key = "account",
    defaultSchemeName = "string/account_def_scheme",
    defaultHostName = "string/account_def_host"
)
@UrlPath(
    pathSegments = [
    "api", "v1",
    "account",
    "social", "bind",
    "init"
]
)
@LogConfig(logLevel = Level.V, logTag = "BindInitRequest")
class BindInitRequest(context: Context, agToken: String) : PostRequest<BindInitRequest.Params, BindInitRequest.Response>(context,
    Params(agToken, context.getString(R.string.auth_csrf_header))) {
    public override fun onPostExecuteRequest(response: NetworkCommand.Response): BindInitRequest.Response {
        return parseResponse(response)
    }

    protected fun parseResponse(resp: NetworkCommand.Response): BindInitRequest.Response {
        // Requires a JSON object at body with a string at body.token; if either is missing,
        // JSONException is thrown instead of an empty token being returned.
        return JSONObject(resp.respString).getJSONObject("body")
            .getString("token").let { Response(it) }
    }

    override fun getResponseProcessor(
        response: NetworkCommand.Response?, api: ServerApi<*>?,
        delegate: NetworkCommand<Params, Response>.NetworkCommandBaseDelegate?
    ): ResponseProcessor {
        return JsonStatusResponseProcessor(response, delegate)
    }

    protected override fun getCustomDelegate(): NetworkCommand<Params, Response>.NetworkCommandBaseDelegate {
        return object : NetworkCommandBaseDelegate() {
            override fun getResponseStatusImpl(statusString: String?): String {
                return try {
                    // Turns the raw reply into its integer status as text, so {"status":200} gives
                    // "200". Text that is not JSON or has no integer status gives "-1".
                    JSONObject(statusString).getInt("status").toString()
                } catch (ignored: JSONException) {
                    "-1"
                }
            }

            /**
             * A folder-access-denied outcome is reported as a plain error status.
             */
            override fun onFolderAccessDenied(): CommandStatus<*> {
                return CommandStatus.ERROR<Any>()
            }
        }
    }

    class Response(val bindToken: String)
    /**
     * Param annotations map agToken to the POST field token and mobileAppHeader to an added
     * X-Mobile-App header.
     */
    class Params(@Param(method = HttpMethod.POST, name = "token") private val agToken: String,
                 @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App") private val mobileAppHeader: String
    )
}
