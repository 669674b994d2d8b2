package ru.pelraro.logic.auth

import android.content.Context
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AuthType
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Changes how the account confirms its sign-in (by password or by SMS) on the server. The OK
 * result's data is the auth type the server answers with ("auth_type", as the auth info request
 * reads it), the one asked for when the answer names none.
 */
@UrlPath(pathSegments = ["api", "v1", "auth", "type"])
class ChangeAuthTypeCommand(context: Context, params: Params) : PostServerRequest<ChangeAuthTypeCommand.Params, AuthType>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): AuthType {
        try {
            val body = JSONObject(response.respString).optJSONObject("body")
            val authType = body?.optString("auth_type", "").orEmpty()
            return if (authType.isEmpty()) params.authType else AuthType.valueOf(authType.uppercase(Locale.ROOT))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        } catch (e: IllegalArgumentException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    class Params(login: String, val authType: AuthType) : ServerCommandBaseParams(login, null) {

        @field:Param(method = HttpMethod.POST, name = "auth_type")
        val authTypeName: String = authType.name.lowercase(Locale.ROOT)
    }
}
