/*
 * Builds and runs login command chains for external OAuth providers. Each entry point creates a
 * provider token request, runs it through AuthorizeTask.execute and checks the returned status. On
 * an OK status it stores the returned login in the options bundle under the account-name key, then
 * passes a send-agent request carrying the token to AuthorizeTask.authorize and returns that
 * request. On any other status it returns the token request itself, so the caller can inspect its
 * outcome. VK is different: it reads its tokens from the options bundle and may mark the request
 * as needing a mailbox to be bound.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.BaseOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest
import ru.pelraro.auth.request.OutlookOAuthLoginRequest
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest
import ru.pelraro.auth.request.ProgressLoginCmd
import ru.pelraro.auth.request.SingleRequest
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.auth.request.VKTokenAccessRequest
import ru.pelraro.auth.request.VKTokenRequest
import ru.pelraro.auth.request.VKTokenSilentRequest
import ru.pelraro.auth.request.YahooOAuthLoginRequest
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest
import ru.pelraro.auth.request.YandexOAuthLoginRequest
import ru.pelraro.auth.request.YandexOauth2SendAgentRequest
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.data.cmd.server.AuthCommandStatus
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProvider
import java.util.concurrent.TimeUnit

object OAuthLoginRequests {

    @JvmStatic
    fun googleLogin(context: Context?,
                    provider: HostProvider?,
                    login: String?,
                    params: OauthParams?,
                    options: Bundle?): Command<*, *> {
        val request = GoogleOAuthLoginRequest(context, provider, login, params)
        val result = executeRequest(request, options)
        // Only an OK status goes on to the send-agent step; any other status leaves the token
        // request as the returned command.
        if (result is CommandStatus.OK<*>) {
            // The data of an OK status is cast to the OAuth login result, so any other data type
            // would throw ClassCastException.
            val data = result.data as BaseOAuthLoginRequest.Result
            // The account name is written only when both the bundle and a non-empty login exist,
            // so an empty login leaves any earlier name in place.
            if (options != null && !TextUtils.isEmpty(data.login)) {
                options.putString(AccountManager.KEY_ACCOUNT_NAME, data.login)
            }
            return authorize(
                GoogleOauth2SendAgentRequest(
                    context, provider, data.token),
                options)
        }
        return request
    }

    @JvmStatic
    fun outlookLogin(context: Context?,
                     email: String?,
                     provider: HostProvider?,
                     login: String?,
                     params: OauthParams?,
                     options: Bundle?): Command<*, *> {
        // Same flow as googleLogin, except that the email is also passed to the token request.
        val request = OutlookOAuthLoginRequest(context, provider, login, params, email)
        val result = executeRequest(request, options)
        if (result is CommandStatus.OK<*>) {
            val data = result.data as BaseOAuthLoginRequest.Result
            if (options != null && !TextUtils.isEmpty(data.login)) {
                options.putString(AccountManager.KEY_ACCOUNT_NAME, data.login)
            }
            return authorize(
                OutlookOauthSendAgentRequest(
                    context, provider, data.token),
                options)
        }
        return request
    }

    @JvmStatic
    fun vkLogin(context: Context,
                provider: HostProvider,
                oauthParams: OauthParams,
                options: Bundle?): Command<*, *> {
        // The tokens come from the options bundle; a missing key or a null bundle leaves that
        // value null.
        val silentToken = options?.getString("login_extra_vkc_silent_token")
        val uuid = options?.getString("login_extra_vkc_uuid")
        val token = options?.getString("login_extra_access_token")
        val info = VKConnectAuthResult(token, silentToken, uuid)
        // A direct access token takes precedence, and only without one is the silent-token request
        // used.
        val request = if (info.accessToken != null) {
            VKTokenAccessRequest(context, info, oauthParams.clientId, oauthParams.scope)
        } else {
            VKTokenSilentRequest(context, info, oauthParams.clientId, oauthParams.scope)
        }
        val result = executeRequest(request, options)
        if (result is CommandStatus.OK<*>) {
            val data = result.data as VKTokenRequest.Response
            // Only the first linked account of type "e" is used as the mailbox, and any further
            // matches are ignored.
            val mailAccount = data.accounts.firstOrNull { it.type == "e" }
            if (mailAccount != null) {
                // The send-agent request gets a new SwaHostProvider built with an empty bundle,
                // not the provider passed in.
                val hostProvider: HostProvider = AuthStrategy.SwaHostProvider(context, Bundle.EMPTY)
                if (options != null && !TextUtils.isEmpty(mailAccount.login)) {
                    options.putString(AccountManager.KEY_ACCOUNT_NAME, mailAccount.login)
                }
                return authorize(VKOauth2SendAgentRequest(context, hostProvider, mailAccount.authUrl, mailAccount.login), options)
            }
            // When no mailbox is found, the VK token is wrapped in a bundle under "token" and set
            // as a BIND_ACCOUNT_REQUIRED status. VKConnectAuthStrategy.updateResultBundle turns
            // this status into the bind_account extra.
            val bindAccountOptions = Bundle()
            bindAccountOptions.putString("token", data.token)
            request.setResult(AuthCommandStatus.BIND_ACCOUNT_REQUIRED(bindAccountOptions))
        }

        return request
    }

    @JvmStatic
    fun yahooLogin(context: Context?,
                   provider: HostProvider?,
                   login: String?,
                   params: OauthParams?,
                   options: Bundle?): Command<*, *> {
        val request = YahooOAuthLoginRequest(context, provider, login, params)
        val result = executeRequest(request, options)
        if (result is CommandStatus.OK<*>) {
            val data = result.data as BaseOAuthLoginRequest.Result
            if (options != null && !TextUtils.isEmpty(data.login)) {
                options.putString(AccountManager.KEY_ACCOUNT_NAME, data.login)
            }
            return authorize(
                YahooOauth2SendAgentRequest(
                    context, provider, data.token),
                options)
        }
        return request
    }

    @JvmStatic
    fun yandexLogin(context: Context?,
                    provider: HostProvider?,
                    login: String?,
                    params: OauthParams?,
                    extras: Bundle): Command<*, *> {

        // Yandex needs a non-null bundle because the token expiry is computed from it.
        val request = YandexOAuthLoginRequest(context, provider, login, getAccessTokenExpiry(extras), params)
        val result = executeRequest(request, extras)
        if (result is CommandStatus.OK<*>) {
            val data = result.data as BaseOAuthLoginRequest.Result
            if (!TextUtils.isEmpty(data.login)) {
                extras.putString(AccountManager.KEY_ACCOUNT_NAME, data.login)
            }
            return authorize(YandexOauth2SendAgentRequest(context, provider, data.token), extras)
        }
        return request
    }

    /**
     * Adds the stored lifetime to the current time in seconds. For example, a stored 3600 at a
     * current time of 1,000,000 s gives 1,003,600. A missing key reads as 0, which gives just the
     * current time.
     */
    private fun getAccessTokenExpiry(options: Bundle): Long {
        return options.getLong("access_token_expired_time") + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    private fun executeRequest(request: SingleRequest<*, *>, options: Bundle?): CommandStatus<*> {
        return AuthorizeTask.execute(request, options)
    }

    /**
     * Starts authorization of the send-agent command with the same options and returns that
     * command, so callers can return it directly.
     */
    internal fun <T: ProgressLoginCmd?> authorize(cmd: T, options: Bundle?): T {
        AuthorizeTask.authorize(cmd, options)
        return cmd
    }
}
