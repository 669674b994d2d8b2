package ru.pelraro.logic.auth

import android.content.Context
import android.net.Uri
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor

/**
 * Asks the mail OAuth server, as the signed-in account, for a one-time code for another client
 * (grant type "code", api/v1/oauth2/code); other grant types go to the token endpoint
 * (api/v1/oauth2/token). Its own reply is a [Result.ClientResult]; subclasses parse the other kinds.
 */
open class GetAuthCodeByAccessTokenCommand(context: Context?, params: Params?) :
    ServerCommandBase<GetAuthCodeByAccessTokenCommand.Params, Any>(context, params) {

    override fun appendPath(builder: Uri.Builder) {
        builder.appendPath("api").appendPath("v1").appendPath("oauth2")
            .appendPath(if (params.grantType == GRANT_TYPE_CODE) "code" else "token")
    }

    @Suppress("UNCHECKED_CAST")
    override fun getResponseProcessor(response: NetworkCommand.Response, serverApi: ServerApi<*>?,
                                      delegate: NetworkCommand<Params, Any>.NetworkCommandBaseDelegate): ResponseProcessor =
        getResponseProcessor(response, delegate as NetworkCommand<Params, Result>.NetworkCommandBaseDelegate)

    open fun getResponseProcessor(response: NetworkCommand.Response?,
                                  customDelegate: NetworkCommand<Params, Result>.NetworkCommandBaseDelegate): TornadoResponseProcessor =
        TornadoResponseProcessor(response, customDelegate)

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any {
        try {
            val json = JSONObject(response.respString)
            val expiresAt = Calendar.getInstance()
            expiresAt.add(Calendar.SECOND, json.getInt("expires_in"))
            return Result.ClientResult(json.getString("code"), params.codeVerifier, expiresAt.time)
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException("json error", e)
        }
    }

    /**
     * The account ([login]) that asks, the client the code or token is for, and the grant type.
     * With [useCodeChallenge] a code verifier is made and its SHA-256 challenge is sent.
     */
    open class Params @JvmOverloads constructor(
        clientId: String?,
        login: String?,
        useCodeChallenge: Boolean,
        @field:Param(name = "grant_type", method = HttpMethod.POST) val grantType: String = GRANT_TYPE_CODE,
        tokenClientId: String? = null
    ) : ServerCommandBaseParams(login, null) {

        @Param(name = "client_id", method = HttpMethod.POST)
        val clientId: String? = clientId ?: tokenClientId

        val codeVerifier: String? = if (useCodeChallenge) createCodeVerifier() else null

        @Param(name = "code_challenge", method = HttpMethod.POST)
        private val codeChallenge: String? = codeVerifier?.let { encode(MessageDigest.getInstance("SHA-256").digest(it.toByteArray())) }

        @Param(name = "code_challenge_method", method = HttpMethod.POST)
        private val codeChallengeMethod: String? = codeVerifier?.let { "S256" }
    }

    sealed class Result {
        class ClientResult(val code: String, val codeVerifier: String?, val expiresAt: Date) : Result() {
            /**
             * The reply carries no OAuth state: none.
             */
            val state: String?
                get() = null
        }
        class RefreshResult(val accessToken: String, val expiresAt: Date) : Result()
        class ConvertResult(val accessToken: String, val refreshToken: String, val login: String?, val expiresAt: Date) : Result()
    }

    companion object {
        const val GRANT_TYPE_CODE = "code"

        private fun createCodeVerifier(): String {
            val bytes = ByteArray(32)
            SecureRandom().nextBytes(bytes)
            return encode(bytes)
        }

        private fun encode(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
