package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Asks for the account's verified phone; the answer's data is the phone, empty when there is
 * none.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "phones", "verified"])
class GetUserVerifiedPhone(context: Context, params: ServerCommandEmailParams)
    : GetServerRequest<ServerCommandEmailParams, String>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): String {
        try {
            return JSONObject(response.respString).getJSONObject("body").optString("phone")
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
