/*
 * Authentication strategy for VK Connect accounts, built on ExternalOAuthStrategy. Login commands
 * are delegated to OAuthLoginRequests.vkLogin. The auth bundle carries an intent to the login
 * activity with the account name and a nested bundle of OAuth hints. After login, only a
 * send-agent request reaches the visitor, and a bind-required status replaces the normal result
 * bundle.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.data.cmd.server.AuthCommandStatus
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "VKConnectAuthStrategy", logLevel = Level.V)
class VKConnectAuthStrategy(visitor: Authenticator.AuthVisitor, oauthParamsProvider: OauthParamsProvider) : ExternalOAuthStrategy(visitor, oauthParamsProvider) {

    override fun createLoginCommand(account: MailAccount,
                                    context: Context,
                                    accessToken: String,
                                    extra: Bundle): Command<*, *> {
        val params = paramsProvider.getOauthParams(account.type, context)
        val hostProvider = getHostProvider(context, extra)
        // vkLogin reads the VK access token, silent token and uuid from extra, so whoever builds
        // extra must have stored them under the keys vkLogin reads.
        return OAuthLoginRequests.vkLogin(context, hostProvider, params, extra)
    }

    override fun createAuthBundle(context: Context, account: MailAccount): Bundle {
        val oauthParams = paramsProvider.getOauthParams(account.type, context)
        val result = Bundle()
        // The OAuth hints are nested in one bundle, so the login activity receives them all under
        // login_extra_vkconnect_refresh_token.
        val paramsIntent = Authenticator.getLoginActivityIntent(context.packageName)
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
                .putExtra("login_extra_vkconnect_refresh_token", buildOAuthParamsBundle(account, oauthParams))
        result.putParcelable(AccountManager.KEY_INTENT, paramsIntent)
        return result
    }

    /**
     * Holds the login hint, account type, client id and scope that the login activity needs to
     * restart the VK flow for this account.
     */
    private fun buildOAuthParamsBundle(account: MailAccount, oauthParams: OauthParams) : Bundle {
        val result = Bundle()
        result.putString("oauth2_login_hint", account.login)
        result.putString("oauth2_account_type", account.type )
        result.putString("oauth2_client_id", oauthParams.clientId)
        result.putString("oauth2_scope", oauthParams.scope)
        return result
    }

    /**
     * Only the send-agent request gives a session; the token exchange that found no mailbox gives
     * none.
     */
    override fun sendRequest(cmd: Command<*, *>?, bundle: Bundle) {
        // The as? cast gives null for any other command type, including the token request left
        // after a bind-required result.
        visitor.visit(cmd as? VKOauth2SendAgentRequest, bundle)
    }

    /**
     * A VK user with no mailbox: what binding one takes (the VK token), for the bind screen.
     */
    override fun updateResultBundle(context: Context, account: MailAccount, options: Bundle, command: Command<*, *>): Bundle {
        val status = command.result
        // The data is cast to Bundle, which matches the bundle that vkLogin stores; every other
        // status falls back to the base behaviour.
        if (status is AuthCommandStatus.BIND_ACCOUNT_REQUIRED<*>) {
            return Bundle().apply { putBundle("bind_account", status.data as Bundle) }
        }
        return super.updateResultBundle(context, account, options, command)
    }

}
