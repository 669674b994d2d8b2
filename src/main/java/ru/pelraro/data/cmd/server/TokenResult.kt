package ru.pelraro.data.cmd.server

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand

/**
 * What an account action answers with: the account's login and the two numbers of its step
 * (the listeners take them as the type and status of the action, or its current and last page).
 */
class TokenResult(val login: String, val accessToken: Int, val refreshToken: Int) {

    companion object {
        @JvmStatic
        @Throws(NetworkCommand.PostExecuteException::class)
        fun parse(response: NetworkCommand.Response): TokenResult = try {
            val body = JSONObject(response.respString).getJSONObject("body")
            TokenResult(body.getString("login"), body.getInt("access_token"), body.getInt("refresh_token"))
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
