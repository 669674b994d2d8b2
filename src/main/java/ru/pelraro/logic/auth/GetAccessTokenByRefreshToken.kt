/*
 * Exchanges a refresh token for a new access token by reusing the parent auth-code command with a
 * refresh_token grant. The response body yields the token and an absolute expiry. A 403 reply
 * carrying error_code 6 becomes the dedicated BadRefreshTokenError status instead of getting the
 * parent's usual handling.
 */
package ru.pelraro.logic.auth

import android.content.Context
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.serverapi.TornadoResponseProcessor

/**
 * Получение access token по refresh token.
 */
class GetAccessTokenByRefreshToken
constructor(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) : GetAuthCodeByAccessTokenCommand(context, params) {

    // Sends the grant type refresh_token to the parent and adds the token itself as a POST field
    // named refresh_token.
    class Params(login: String, clientId: String, refreshToken: String) : GetAuthCodeByAccessTokenCommand.Params(null, login, false, "refresh_token", clientId) {
        @Param(name = "refresh_token", method = HttpMethod.POST)
        private val refreshToken: String

        init {
            this.refreshToken = refreshToken
        }
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(responseStatus: NetworkCommand.Response): Any {
        return parseRefreshResult(responseStatus)
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun parseRefreshResult(resp: NetworkCommand.Response): GetAuthCodeByAccessTokenCommand.Result {
        try {
            val accessTokenExpirationCal = Calendar.getInstance()
            // Expiry is counted from the moment this parsing starts: an expires_in of 3600 gives a
            // time one hour after Calendar.getInstance() ran.
            val accessTokenExpiredIn = JSONObject(resp.respString).getInt("expires_in")
            accessTokenExpirationCal.add(Calendar.SECOND, accessTokenExpiredIn)

            val accessToken = JSONObject(resp.respString).getString("access_token")

            return GetAuthCodeByAccessTokenCommand.Result.RefreshResult(accessToken, accessTokenExpirationCal.time)
        } catch (e: JSONException) {
            // A missing key or malformed body becomes a PostExecuteException instead of a
            // JSONException.
            throw NetworkCommand.PostExecuteException("json error", e)
        }
    }

    override fun getResponseProcessor(response: NetworkCommand.Response?, customDelegate: NetworkCommand<GetAuthCodeByAccessTokenCommand.Params, GetAuthCodeByAccessTokenCommand.Result>.NetworkCommandBaseDelegate): TornadoResponseProcessor {
        return object : TornadoResponseProcessor(response, customDelegate) {
            override fun processResponse(statusCode: Int): CommandStatus<*> =
                if (isRefreshTokenError(statusCode, response)) {
                    BadRefreshTokenError
                } else {
                    super.processResponse(statusCode)
                }

        }
    }

    private fun isRefreshTokenError(statusCode: Int, response: NetworkCommand.Response?): Boolean {
        return statusCode == 403 && getErrorCode(response) == 6
    }

    private fun getErrorCode(response: NetworkCommand.Response?): Int {
        return try {
            // A body with no error_code, or one that fails to parse, yields -1 and so never
            // matches 6.
            JSONObject(response?.respString ?: "").optInt("error_code", -1)
        } catch (e: JSONException) {
            -1
        }
    }

    object BadRefreshTokenError : CommandStatus.ERROR<Unit>()

    companion object

}
