/*
 * Runs an authorization request and then the shared post-login steps. These steps save a returned
 * trusted hash, fetch exchange login data and store the user in the optional store. Each of the
 * three auth overloads builds the base stream from one of three sources: credentials in a state,
 * an exchange token, or an already known access token. Each passes that stream to
 * makeAfterAuthRoutine, which re-emits the original AuthResult after the follow-up call.
 */
package com.vk.auth

import android.content.Context
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.main.AuthModel
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object AuthHelper {

    /**
     * The flatMap waits for afterSuccessAuth and emits the AuthResult once for each login data
     * item, so callers never see the login data. An error from that call fails the whole stream.
     */
    private fun makeAfterAuthRoutine(
        base: Observable<AuthResult>,
        context: Context,
        authModel: AuthModel,
        usersStore: UsersStore?,
        authState: VkAuthState?,
        trustedHashProvider: TrustedHashProvider?
    ): Observable<AuthResult> {
        return base.doOnNext {
            val trustedHash = it.trustedHash
            // A hash is saved only when there is a state to key it by, and the exchange-token and
            // access-token overloads pass null, so they never save one.
            if (!trustedHash.isNullOrBlank() && authState != null) {
                trustedHashProvider?.saveTrustedHash(context, authState, trustedHash)
            }
        }.flatMap {
            authModel.afterSuccessAuth(it, GetExchangeLoginDataCommand(it.accessToken, it.secret))
                .doOnNext { meInfo ->
                    if (meInfo != ExchangeLoginData.INVALID) {
                        usersStore?.save(context, it.uid, meInfo.name, meInfo.avatar, meInfo.exchangeToken)
                    }
                }.map { _ -> it }
        }
    }

    /**
     * Авторизовать пользователя по authState. После авторизации, если нужно - сходить в получение
     * информации о пользователе
     */
    fun auth(
            context: Context,
            authModel: AuthModel,
            authState: VkAuthState,
            usersStore: UsersStore? = null,
            trustedHashProvider: TrustedHashProvider? = null
    ): Observable<AuthResult> {
        val applicationContext = context.applicationContext
        val trustedHash = trustedHashProvider?.getTrustedHash(applicationContext, authState)

        // The token endpoint is oAuthBaseUrl over https with /token appended, and the previously
        // saved trusted hash, if any, is sent along.
        val base = authModel.auth(
            AuthCommand(authState,
                "https://${authModel.oAuthBaseUrl}/token",
                trustedHash,
                authModel.clientId,
                authModel.clientSecret,
                authModel.useLibVerify()
            )
        )

        return makeAfterAuthRoutine(base, applicationContext, authModel, usersStore, authState, trustedHashProvider)
    }

    /**
     * Авторизовать пользователя через exchangeToken. После авторизации, если нужно - сходить в получение
     * информации о пользователе
     */
    fun auth(
            context: Context,
            authModel: AuthModel,
            exchangeToken: String,
            payload: Int,
            usersStore: UsersStore? = null
    ): Observable<AuthResult> {
        // The device id from the API manager config is sent along with the exchange token and
        // payload.
        val base = authModel.auth(
            AuthByExchangeTokenCommand(
                authModel.exchangeOAuthBaseUrl,
                payload,
                exchangeToken,
                authModel.clientId,
                authModel.apiManager.config.deviceId.value
            )
        )
        return makeAfterAuthRoutine(base, context.applicationContext, authModel, usersStore, null, null)
    }


    /**
     * Авторизовать пользователя через accessToken. После авторизации, если нужно - сходить в получение
     * информации о пользователе
     */
    fun auth(
            context: Context,
            accessToken: String,
            accessTokenSecret: String?,
            userId: Int,
            authModel: AuthModel,
            usersStore: UsersStore? = null
    ): Observable<AuthResult> {
        // No network request is made here: the given token is wrapped as a ready result and moved
        // to the Android main thread before the after-auth steps.
        val base = Observable.just(AuthResult(accessToken, accessTokenSecret, userId)).observeOn(AndroidSchedulers.mainThread())
        // Unlike the other overloads, this passes the context as given rather than its application
        // context.
        return makeAfterAuthRoutine(base, context, authModel, usersStore, null, null)
    }

}
