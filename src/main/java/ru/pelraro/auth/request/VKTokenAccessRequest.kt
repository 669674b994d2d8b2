/*
 * Posts the VK Connect result to jsapi/oauth2/vk/token on the account host and parses the reply
 * the way VKTokenRequest does. When the reply carries a non-empty vk_token and the VK client
 * library already holds a non-empty access token, vk_token is saved into the library under the
 * library's current user id.
 */
package ru.pelraro.auth.request

import android.content.Context

import com.vk.auth.main.VkClientAuthLib

import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@HostProviderAnnotation(
    key = "account",
    defaultSchemeName = "string/account_def_scheme",
    defaultHostName = "string/account_def_host"
)
@UrlPath(
    pathSegments = [
        "jsapi",
        "oauth2", "vk", "token"
    ]
)
@LogConfig(logLevel = Level.V, logTag = "VKTokenAccessRequest")
internal class VKTokenAccessRequest(context: Context, vkConnectAuthResult: VKConnectAuthResult, clientId: String?, scope: String?) :
    VKTokenRequest(context, vkConnectAuthResult, clientId, scope) {
    public override fun onPostExecuteRequest(response: NetworkCommand.Response): VKTokenRequest.Response {
        return parseResponse(response)
    }

    override fun parseResponse(resp: NetworkCommand.Response): VKTokenRequest.Response {
        super.parseResponse(resp).let {
            val vkToken = it.vkToken

            // An empty vk_token skips the save, so the library's token is left as it was. A new
            // token is stored only when the library already has one.
            if (vkToken.length > 0) {
                val accessToken = VkClientAuthLib.accessToken
                if (accessToken?.accessToken.isNullOrEmpty().not()) {
                    VkClientAuthLib.saveAccessToken(VkClientAuthLib.userId, vkToken, null)
                }
            }
            // The parsed response is returned unchanged whether or not the save happened.
            return it
        }
    }
}
