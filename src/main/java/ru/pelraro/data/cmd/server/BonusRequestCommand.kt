/*
 * Fetches a JSON list from one fixed promo endpoint and returns its "data" array as serialized
 * text. The host provider starts from the parent's provider and replaces only the URL builder,
 * passing user agent, platform parameters and signing through to it. Tornado query parameters are
 * added only when the resolved authorization type is TORNADO. Responses are judged by the body's
 * "status" field. A 401 asks the delegate to re-authorize by token when the authenticator config
 * is available, otherwise by user, and other failures carry their HTTP code.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.request.SingleRequest
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.serverapi.WithSampling
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import java.net.HttpURLConnection

@LogConfig(logLevel = Level.D, logTag = "BonusRequestCommand")
@WithSampling
internal class BonusRequestCommand(context: Context, mailboxContext: MailboxContext) :
    GetServerRequest<ServerCommandBaseParams, String>(context, ServerCommandBaseParams(
    MailboxContextUtil.getLogin(mailboxContext),
    MailboxContextUtil.createFolderState(mailboxContext))) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): String {
        return extractData(resp)
    }

    override fun isOfflineEnabled(): Boolean {
        return true
    }

    override fun getHostProvider(): HostProvider {
        // The parent's provider is captured once, so every call below except getUrlBuilder goes to
        // the same instance.
        val hostProvider = super.getHostProvider()
        return object : HostProvider {
            override fun getUrlBuilder(): Uri.Builder {
                // A fresh builder keeps only the scheme, authority and path of this fixed address,
                // so any query or fragment in the string would be dropped. Its scheme and host may
                // be set in the preferences under the key "bonus", as the other hosts' are.
                val builder = Uri.parse("https://promo-service.example/api/offline/promos.main")
                // The parsed address supplies the default scheme and authority, and encodedPath
                // then overwrites whatever path the preference host builder carried with the fixed
                // one.
                return SingleRequest.PreferenceHost(context, "bonus", builder.scheme, builder.encodedAuthority).urlBuilder
                    .encodedPath(builder.path)
            }

            override fun getUserAgent() = hostProvider.userAgent

            override fun getPlatformSpecificParams(builder: Uri.Builder?) {
                hostProvider.getPlatformSpecificParams(builder)
            }

            override fun sign(builder: Uri.Builder?, signCreator: HostProvider.SignCreator?) {
                hostProvider.sign(builder, signCreator)
            }
        }
    }

    override fun appendTornadoParams(builder: Uri.Builder?) {
        // For any other resolved authorization type the builder is left without tornado
        // parameters.
        if (actualAuthApiType == MailAuthorizationApiType.TORNADO) {
            super.appendTornadoParams(builder)
        }
    }

    protected fun extractData(resp: NetworkCommand.Response): String {
        val jsonObject = JSONObject(resp.responseInfo)
        // getJSONArray throws JSONException when "data" is missing or not an array; otherwise the
        // array is re-serialized, so a body of {"data":[1,2]} yields "[1,2]".
        return jsonObject.getJSONArray(JSON_DATA_KEY).toString()
    }

    override fun getResponseProcessor(response: NetworkCommand.Response?,
                                      api: ServerApi<*>?,
                                      customDelegate: NetworkCommand<ServerCommandBaseParams, String>.NetworkCommandBaseDelegate): ResponseProcessor {
        return object : TornadoResponseProcessor(response, customDelegate) {


            // On 401 the kind of re-authorization depends on the authenticator config
            override fun processResponse(responseCode: Int): CommandStatus<*> {
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val config = AuthenticatorConfig.getInstance()
                    // The string picks the re-authorization path handed to the delegate: "token"
                    // when the config reports itself available, "user" otherwise.
                    val type = if (config.isAvailable) "token" else "user"
                    return customDelegate.onUnauthorized(type)
                } else {
                    return super.processResponse(responseCode)
                }
            }
        }
    }

    override fun getCustomDelegate(): NetworkCommand<ServerCommandBaseParams, String>.NetworkCommandBaseDelegate {
        return object : ServerCommandBase<ServerCommandBaseParams, String>.TornadoDelegate() {
            // A missing status counts as 200, an unparsable body as -1
            override fun getResponseStatusImpl(json: String?) =  try {
                // For example {"status":403} gives "403" and {} gives "200".
                JSONObject(json).optInt("status", 200)
                    .toString()
            } catch (e: JSONException) {
                "-1"
            }

            /**
             * With a response present the error status holds its HTTP code, for example 500; only
             * a null response falls back to the parent's handling.
             */
            override fun onError(response: NetworkCommand.Response?): CommandStatus<*> =
                response?.let { CommandStatus.ERROR_WITH_STATUS_CODE(it.getResponseCode()) }
                    ?: super.onError(response)
        }
    }

    /**
     * Name under which this request is reported to the logger.
     */
    override fun getLoggerParamName() = "bonus_offline"

    companion object {
        private const val JSON_DATA_KEY = "data"
    }
}
