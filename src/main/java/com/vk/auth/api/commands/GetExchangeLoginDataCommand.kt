/*
 * Runs two requests under the given access token and combines their results into
 * ExchangeLoginData: an exchange token plus the user's first name and 100-pixel photo. Credentials
 * are set on the manager first, then auth.getExchangeToken and users.get run in that order. Any
 * failure from either request is mapped: if it carries ban info that parses, the caller gets
 * BannedUserException, otherwise ExchangeLoginData.INVALID is returned instead of an exception.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.requests.VKRequest
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.superapp.core.api.models.BanInfo
import org.json.JSONObject

class GetExchangeLoginDataCommand(
    private val accessToken: String,
    private val secret: String?
) : ApiCommand<ExchangeLoginData>() {
    private val exchangeTokenRequest = ExchangeTokenRequest()
    private val userInfoRequest = UserInfoRequest()

    override fun onExecute(manager: VKApiManager): ExchangeLoginData {
        // Nothing here restores the manager's previous credentials, so later calls on the same
        // manager use this token and secret.
        manager.setCredentials(accessToken, secret)
        return runCatching {
            // If the token request throws, users.get is never sent and control goes straight to
            // onFailure.
            val exchangeToken = exchangeTokenRequest.execute(manager)
            val userInfo = userInfoRequest.execute(manager)
            ExchangeLoginData(
                name = userInfo.firstName,
                avatar = userInfo.photoUrl,
                exchangeToken = exchangeToken
            )
        }.fold(
            onSuccess = { it },
            onFailure = { throwable ->
                // A banned user gets a dedicated exception, any other failure yields INVALID
                val userBanInfo = (throwable as? VKApiExecutionException)?.userBanInfo
                val parsedBanInfo = runCatching { userBanInfo?.let { BanInfo.parse(it) } }
                    .getOrNull()
                    ?: return ExchangeLoginData.INVALID

                throw AuthExceptions.BannedUserException(parsedBanInfo)
            }
        )
    }

    private class ExchangeTokenRequest : VKRequest<String>("auth.getExchangeToken") {
        override fun parse(r: JSONObject): String {
            return r.getJSONObject("response").getString("token")
        }
    }

    private class UserInfoRequest : VKRequest<UserInfo>("users.get") {
        init {
            addParam("fields", "photo_100")
        }

        override fun parse(r: JSONObject): UserInfo {
            // Takes the first profile; an empty response array throws JSONException, which
            // onFailure turns into INVALID because it carries no ban info.
            val profile = r.getJSONArray("response").getJSONObject(0)
            val name = profile.optString("first_name")
            // A missing first_name becomes an empty string, while a missing photo_100 becomes
            // null.
            val photo = profile.optString("photo_100", null)
            return UserInfo(name, photo)
        }
    }

    private class UserInfo(
        val firstName: String, val photoUrl: String?
    )
}
