/*
 * Turns the JSON response of the inherited access-token request into a client auth-code result:
 * onPostExecuteRequest passes it to parseClientAuthCode, which pairs the returned code with the
 * params' code verifier and an absolute expiry, and rethrows JSON failures as
 * PostExecuteException.
 */
package ru.pelraro.logic.auth

import android.content.Context

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.network.NetworkCommand

class GetClientAuthCodeByAccessTokenCommand(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) :
    GetAuthCodeByAccessTokenCommand(context, params) {
    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Any {
        return parseClientAuthCode(resp)
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun parseClientAuthCode(resp: NetworkCommand.Response): Result {
        try {
            // Expiry is counted from the moment of parsing, e.g. expires_in 600 gives now plus ten
            // minutes.
            val calendar = Calendar.getInstance()
            calendar.add(
                Calendar.SECOND,
                JSONObject(resp.respString).getInt("expires_in")
            ) // expires_in is seconds
            return Result.ClientResult(
                JSONObject(resp.respString).getString("code"),
                params.codeVerifier,
                calendar.time
            )
        } catch (e: JSONException) {
            // The JSON error is kept as the cause.
            throw NetworkCommand.PostExecuteException("json error", e)
        }
    }

    companion object
}
