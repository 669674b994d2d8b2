/*
 * Runs VK sign-in and VK Connect registration requests and publishes their outcomes on two data
 * channels instead of returning them. authorizeWithVk sends the account's auth URL through the
 * RequestArbiter found by Locator and turns the reply into an AuthResult on the main thread.
 * onVkConnectAuthResult starts the registration chain on the default executor and turns its result
 * into a RegResult. Callers observe authResultChannel and regResultChannel to learn what happened.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.auth.request.VKTokenRequest
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.registration.request.RegisterWithVKConnectChain
import ru.pelraro.registration.request.SignupPrepareRequest
import ru.pelraro.utils.Locator

class SocialRegistrationInteractor(private val context: Context) : Interactor() {

    /**
     * Every failure path writes the shared Error object, so observers get no detail about what
     * went wrong.
     */
    val regResultChannel = dataChannel<RegResult>()
    val authResultChannel = dataChannel<AuthResult>()

    fun onVkConnectAuthResult(vkConnectAuthResult: VKConnectAuthResult) {
        registerWithVkConnect(vkConnectAuthResult)
    }

    fun authorizeWithVk(eAccount: VKTokenRequest.Account) {
        val future = VKOauth2SendAgentRequest(
            context,
            AuthStrategy.SwaHostProvider(context, Bundle.EMPTY),
            eAccount.authUrl
        ).execute(Locator.locate(context, RequestArbiter::class.java))

        future.observe(Schedulers.mainThread(), object : SuccessObserver<Any?>() {
            override fun onDone(result: Any?) {
                // Only a CommandStatus.OK status counts as success, and its data is taken as the
                // AuthorizeResult. Any other status, an error or a cancel all publish
                // AuthResult.Error.
                if (result is CommandStatus.OK<*>) {
                    authResultChannel.value = AuthResult.Success(eAccount, result.data as AuthorizeResult)
                } else {
                    authResultChannel.value = AuthResult.Error
                }
            }

            override fun onError(error: Exception?) {
                authResultChannel.value = AuthResult.Error
            }

            override fun onCancelled() {
                authResultChannel.value = AuthResult.Error
            }
        })
    }

    private fun registerWithVkConnect(connect: VKConnectAuthResult) {
        RegisterWithVKConnectChain(context, connect)
            .execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.immediate(), object : SuccessObserver<Result<Any, Unit>>() {
                override fun onDone(result: Result<Any, Unit>?) {
                    handleResult(result)
                }

                fun handleResult(result: Result<Any, Unit>?) {
                    when (result) {
                        is Result.Success<*, *> -> {
                            // A successful chain yields either a signup-prepare response, which
                            // means a new sign-up, or an existing VK account, which means it is
                            // already connected. Any other payload, like any Failure, goes through
                            // onError and becomes RegResult.Error.
                            when (val res = result.result) {
                                is SignupPrepareRequest.Response -> regResultChannel.value = RegResult.SuccessSignUp(res)
                                is VKTokenRequest.Account -> regResultChannel.value =
                                    RegResult.SuccessVKAlreadyConnected(res)
                                else -> onError(null)
                            }
                        }
                        is Result.Failure -> {
                            onError(null)
                        }
                        // A null result publishes nothing, so observers get no update for it.
                        null -> {}
                    }
                }

                override fun onError(error: Exception?) {
                    regResultChannel.value = RegResult.Error
                }
            })
    }

    sealed class RegResult {
        class SuccessSignUp(val resp: SignupPrepareRequest.Response) : RegResult()
        class SuccessVKAlreadyConnected(val resp: VKTokenRequest.Account) : RegResult()
        object Error : RegResult()
    }

    sealed class AuthResult {
        class Success(val eAccount: VKTokenRequest.Account, val resp: AuthorizeResult) : AuthResult()
        object Error : AuthResult()
    }
}
