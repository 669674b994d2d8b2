package ru.pelraro.data.cmd.server

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand

/**
 * The tokens an account action answers with: the account's login and its new access and refresh
 * tokens.
 */
class TokenResult(val login: String, val accessToken: String, val refreshToken: String) {

    companion object {
        @JvmStatic
        @Throws(NetworkCommand.PostExecuteException::class)
        fun parse(response: NetworkCommand.Response): TokenResult = try {
            val body = JSONObject(response.respString).getJSONObject("body")
            TokenResult(body.getString("login"), body.getString("access_token"), body.getString("refresh_token"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }

        @JvmStatic
        @Throws(NetworkCommand.PostExecuteException::class)
        fun parseToken(response: NetworkCommand.Response): String = try {
            JSONObject(response.respString).getJSONObject("body").getString("token")
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
