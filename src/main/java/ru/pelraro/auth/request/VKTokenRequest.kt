/*
 * Base request that exchanges a VK Connect auth result for tokens. The constructor copies the
 * access token, silent token and uuid, plus client id and scope, into POST params with tech set to
 * 1 and the X-Mobile-App header added. parseResponse reads the reply body into the account token,
 * the VK token and a list of accounts. Subclasses add the host and path annotations and extend
 * parseResponse.
 */
package ru.pelraro.auth.request

import android.content.Context

import org.json.JSONObject

import ru.pelraro.Authenticator.R
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param

open class VKTokenRequest(context: Context, vkConnectAuthResult: VKConnectAuthResult, clientId: String?, scope: String?) :
    PostRequest<VKTokenRequest.Params, VKTokenRequest.Response>(
        context, Params(
            accessToken = vkConnectAuthResult.accessToken,
            silentToken = vkConnectAuthResult.silentToken,
            uuid = vkConnectAuthResult.uuid,
            clientId = clientId,
            scope = scope,
            mobileAppHeader = context.getString(R.string.auth_csrf_header)
        )
    ) {
    public override fun onPostExecuteRequest(response: NetworkCommand.Response): VKTokenRequest.Response {
        return parseResponse(response)
    }

    protected open fun parseResponse(resp: NetworkCommand.Response): VKTokenRequest.Response {
        val body = JSONObject(resp.respString).getJSONObject("body")
        // Both tokens default to "" when absent, which is why the subclasses test vkToken.length >
        // 0 before saving.
        val token = body.optString("token", "")
        val vkToken = body.optString("vk_token", "")

        // Unlike the tokens, accounts is required: a missing array throws JSONException, while an
        // empty array gives an empty list.
        val accounts = body.getJSONArray("accounts")
        val list = mutableListOf<Account>()
        for (i in 0 until accounts.length()) {
            // Each entry must be a JSON object, but every field inside defaults to "". For
            // example, {"login":"a"} yields an Account with only login set.
            val item = accounts.getJSONObject(i)
            val image = item.optString("image", "")
            val authUrl = item.optString("auth_url", "")
            val type = item.optString("type", "")
            val login = item.optString("login", "")
            val name = item.optString("name", "")
            val firstName = item.optString("first_name", "")
            val lastName = item.optString("last_name", "")
            list.add(Account(image, authUrl, type, login, name, firstName, lastName))
        }

        return Response(token, vkToken, list)
    }

    class Response(val token: String, val vkToken: String, val accounts: List<Account>)

    /**
     * image and name are private, so only the other five fields can be read from outside.
     */
    class Account(
        private val image: String,
        val authUrl: String,
        val type: String,
        val login: String,
        private val name: String,
        val firstName: String,
        val lastName: String,
    )

    class Params(
        @Param(method = HttpMethod.POST, name = "tech") private val tech: Int = 1,
        @Param(method = HttpMethod.POST, name = "access_token") private val accessToken: String?,
        @Param(method = HttpMethod.POST, name = "silent_token") private val silentToken: String?,
        @Param(method = HttpMethod.POST, name = "uuid") private val uuid: String?,
        @Param(method = HttpMethod.POST, name = "client_id") private val clientId: String?,
        @Param(method = HttpMethod.POST, name = "scope") private val scope: String?,
        @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App") private val mobileAppHeader: String
    )
}
