/*
 * Refreshes per-client authorization data for a host account by running server commands and
 * handing each outcome to the caller's callback on the main-thread scheduler. Each update checks
 * connectivity, builds a command from the client id, login and a mode string ("code", "refresh" or
 * "convert"), wraps it in AuthorizedCommandImpl and observes the future. An OK status is unpacked
 * into a typed result, and any other status, a cancellation or an exception goes to a failure
 * lambda. New values are written to the account's user data before the callback fires. When the
 * refresh token is rejected, the access-token path falls back to a convert request, which may ask
 * authFailureListener to reauthorize the user once and then retry.
 */
package ru.pelraro.portal.kit.auth

import android.accounts.Account
import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.auth.GetAccessTokenByRefreshToken
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.logic.auth.GetConvertAuthCodeByAccessTokenCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.CodeAuthInfo
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.NetworkUtils

@LogConfig(logTag = "PortalAuthProvider")
class PortalAuthProvider(private val context: Context,
                         private val accountManager: AccountManagerWrapper,
                         private val dataManager: CommonDataManager,
                         private val sessionCookieProvider: WebSessionCookieProvider
) : AuthProvider {

    /**
     * Volatile so a listener set from another thread is visible to the failure lambda; that lambda
     * copies it into a local first, so a concurrent reset to null cannot land between the null
     * check and the call.
     */
    @Volatile
    var authFailureListener: AuthProvider.AuthFailureListener? = null

    /**
     * Created once per provider, and its context is passed to every AuthorizedCommandImpl below.
     */
    private val commandExecutor = AuthCommandExecutor(dataManager.applicationContext)

    override val webSessionCookieProvider: WebSessionCookieProvider
        get() = sessionCookieProvider

    override fun updateCodeAuthInfo(androidAccount: Account, account: HostAccountInfo, callback: AuthProvider.AuthCallback<CodeAuthInfo>) {
        // Offline case: the callback fails synchronously on the caller's thread and no command is
        // created.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            log.w("No internet connection detected, aborting.")
            callback.onFailure()
            return
        }
        val clientId = account.clientId
        // Persists the code and its expiry, the expiry written as the decimal string of
        // expiresAt.time. For clientId "c1" the keys are "c1auth_code" and "c1auth_code_expires".
        val onSuccess = { result: GetAuthCodeByAccessTokenCommand.Result.ClientResult ->
            log.i("Code update successful")
            val code = result.code
            val expiresAt = result.expiresAt.time
            putAccountData(androidAccount, clientId, "auth_code", code)
            putAccountData(androidAccount, clientId, "auth_code_expires", expiresAt.toString())
            callback.onSuccess(CodeAuthInfo(code, expiresAt))
        }
        // Receives a non-OK status object, null on cancellation, or the thrown exception. All of
        // these end in onFailure with no retry.
        val onFailure: (Any?) -> Unit = { error ->
            logError("Code update error", error)
            callback.onFailure()
        }
        val params = GetAuthCodeByAccessTokenCommand.Params(clientId, account.login, false, "code")
        val command = GetAuthCodeByAccessTokenCommand(context, params)

        val future = AuthorizedCommandImpl(commandExecutor.context, command, account.login, null).execute(ExecutorSelectors.defaultSelector())
        val scheduler = Schedulers.mainThread()
        // Each of the three observer methods routes into exactly one of the two lambdas above.
        future.observe(scheduler,
                object : ObservableFuture.Observer<Any> {
                    override fun onDone(result: Any?) {
                        if (result is CommandStatus.OK<*>) {
                            onSuccess(result.data as GetAuthCodeByAccessTokenCommand.Result.ClientResult)
                        } else {
                            onFailure(result)
                        }
                    }

                    override fun onCancelled() {
                        onFailure(null)
                    }

                    override fun onError(error: Exception) {
                        onFailure(error)
                    }
                }
        )
    }

    /**
     * Same flow as updateCodeAuthInfo, but it asks for an access token in "refresh" mode and can
     * recover from a bad refresh token.
     */
    override fun updateAccessTokenAuthInfo(androidAccount: Account, account: HostAccountInfo, callback: AuthProvider.AuthCallback<AccessTokenAuthInfo>) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            log.w("No internet connection detected, aborting.")
            callback.onFailure()
            return
        }
        val clientId = account.clientId
        val onSuccess = { result: GetAuthCodeByAccessTokenCommand.Result.RefreshResult ->
            log.i("Access token update successful")
            val newAccessToken = result.accessToken
            val expiresAt = result.expiresAt.time
            putAccountData(androidAccount, clientId, "access_token", newAccessToken)
            putAccountData(androidAccount, clientId, "access_token_expires", expiresAt.toString())
            callback.onSuccess(AccessTokenAuthInfo(newAccessToken, expiresAt))
        }
        // Matched by equality against BadRefreshTokenError. Instead of failing, this starts the
        // convert flow, which also issues a new refresh token. The same callback is passed on, so
        // the caller only sees the final result of the chain.
        val onFailure: (Any?) -> Unit = { error ->
            if (error == GetAccessTokenByRefreshToken.BadRefreshTokenError) {
                log.i("Bad refresh token, request update")
                requestRefreshAndAccessTokens(clientId, account.login, androidAccount, callback)
            } else {
                logError("Access token update error", error)
                callback.onFailure()
            }
        }
        val params = GetAuthCodeByAccessTokenCommand.Params(clientId, account.login, false, "refresh")
        val command = GetAccessTokenByRefreshToken(context, params)

        val future = AuthorizedCommandImpl(commandExecutor.context, command, account.login, null).execute(ExecutorSelectors.defaultSelector())
        val scheduler = Schedulers.mainThread()
        future.observe(scheduler,
                object : ObservableFuture.Observer<Any> {
                    override fun onDone(result: Any?) {
                        if (result is CommandStatus.OK<*>) {
                            onSuccess(result.data as GetAuthCodeByAccessTokenCommand.Result.RefreshResult)
                        } else {
                            onFailure(result)
                        }
                    }

                    override fun onCancelled() {
                        onFailure(null)
                    }

                    override fun onError(error: Exception) {
                        onFailure(error)
                    }
                }
        )
    }

    /**
     * afterReauthorize is false on the first call and true only on the retry after the listener
     * reports success, which limits reauthorization to one round.
     */
    private fun requestRefreshAndAccessTokens(clientId: String,
                                              login: String,
                                              account: Account,
                                              callback: AuthProvider.AuthCallback<AccessTokenAuthInfo>,
                                              afterReauthorize: Boolean = false) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            log.w("No internet connection detected, aborting.")
            callback.onFailure()
            return
        }

        // Unlike the refresh path, this also stores the new refresh token, under clientId +
        // "refresh_token".
        val onSuccess = { result: GetAuthCodeByAccessTokenCommand.Result.ConvertResult ->
            log.i("Access and refresh tokens update successful")
            val newAccessToken = result.accessToken
            val expiresAt = result.expiresAt.time
            putAccountData(account, clientId, "access_token", newAccessToken)
            putAccountData(account, clientId, "access_token_expires", expiresAt.toString())
            putAccountData(account, clientId, "refresh_token", result.refreshToken)
            callback.onSuccess(AccessTokenAuthInfo(newAccessToken, expiresAt))
        }

        // The label lets return@f leave only this lambda at each exit point below.
        val onFailure: (Any?) -> Unit = f@ { error ->
            logError("Access and refresh tokens update error", error)

            // Only a NO_AUTH status can lead to reauthorization. Null from cancellation,
            // exceptions and other statuses fail at once.
            if (error !is NetworkCommandStatus.NO_AUTH<*>) {
                log.w("Error is not connected with invalid token, aborting.")
                callback.onFailure()
                return@f
            }

            // A NO_AUTH on the retry after a successful reauthorization ends the chain. For
            // example: first convert gives NO_AUTH, the listener succeeds, the retry runs with
            // true, and a second NO_AUTH gives onFailure.
            if (afterReauthorize) {
                log.w("Unable to refresh tokens even after reauthorize, giving up.")
                callback.onFailure()
                return@f
            }

            // Read once so the null check and the call use the same instance.
            val listener = authFailureListener
            if (listener == null) {
                log.w("Auth failure listener is null, aborting.")
                callback.onFailure()
                return@f
            }

            log.i("Trying to reauthorize user")
            // The first lambda is the success path and retries with afterReauthorize set to true.
            // The second is the refusal path and fails the original callback.
            listener.handleAuthFailure(login, {
                log.i("On user successfully reauthorized! Refreshing tokens...")
                requestRefreshAndAccessTokens(clientId, login, account, callback, true)
            }, {
                log.w("Reauthorize, giving up")
                callback.onFailure()
            })
        }

        val params = GetAuthCodeByAccessTokenCommand.Params(clientId, login, false, "convert")
        val command = GetConvertAuthCodeByAccessTokenCommand(context, params)

        val future = AuthorizedCommandImpl(commandExecutor.context, command, login, null).execute(ExecutorSelectors.defaultSelector())
        val scheduler = Schedulers.mainThread()
        future.observe(scheduler,
                object : ObservableFuture.Observer<Any> {
                    override fun onDone(result: Any?) {
                        if (result is CommandStatus.OK<*>) {
                            onSuccess(result.data as GetAuthCodeByAccessTokenCommand.Result.ConvertResult)
                        } else {
                            onFailure(result)
                        }
                    }

                    override fun onCancelled() {
                        onFailure(null)
                    }

                    override fun onError(error: Exception) {
                        onFailure(error)
                    }
                }
        )
    }

    // Account data keys are prefixed with the client id
    private fun putAccountData(account: Account, clientId: String, key: String, value: String) {
        // The prefix is concatenated with no separator, so clientId "c1" with key "access_token"
        // is stored as "c1access_token".
        accountManager.setUserData(account, clientId + key, value)
    }

    /**
     * Passes a Throwable to the logger so its stack trace is kept. Status objects and null log
     * only the message.
     */
    private fun logError(message: String, error: Any?) {
        if (error is Throwable) {
            log.e(message, error)
        } else {
            log.e(message)
        }
    }

    companion object {

        /**
         * One logger is shared by all instances through the companion object.
         */
        private val log = Log.getLog(PortalAuthProvider::class.java)
    }
}
