/*
 * Turns the JSON response of the inherited access-token request into a convert result holding
 * access and refresh tokens, the current login and an absolute expiry. onPostExecuteRequest
 * delegates to parseConvertAuthCode, and a missing or mistyped field raises PostExecuteException.
 */
package ru.pelraro.logic.auth

import android.content.Context

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.network.NetworkCommand

class GetConvertAuthCodeByAccessTokenCommand(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) :
    GetAuthCodeByAccessTokenCommand(context, params) {
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Any {
        return parseConvertAuthCode(resp)
    }

    protected fun parseConvertAuthCode(resp: NetworkCommand.Response): Result {
        try {
            // Expiry is parse time plus expires_in seconds, e.g. 3600 gives one hour ahead.
            val calendar = Calendar.getInstance()
            calendar.add(
                Calendar.SECOND,
                JSONObject(resp.respString).getInt("expires_in")
            ) // expires_in is seconds
            // The login is read from CommonDataManager when the response is parsed, not taken from
            // the request params.
            return Result.ConvertResult(
                JSONObject(resp.respString).getString("access_token"),
                JSONObject(resp.respString).getString("refresh_token"),
                CommonDataManager.from(context).currentLogin,
                calendar.getTime()
            )
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException("json error")
        }
    }
}
