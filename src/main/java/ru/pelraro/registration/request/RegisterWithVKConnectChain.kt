/*
 * Runs the registration chain that starts from a VK Connect sign-in. First comes a token request.
 * If no account of type "e" comes back, a bind init request follows, then a signup prepare
 * request, each added only after the previous one returns OK. Every executed command passes
 * through onExecuteCommand, which reads the response and either queues the next step or sets the
 * group's result. Any non-OK response ends the chain with a unit failure.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.auth.request.BindInitRequest
import ru.pelraro.auth.request.VKTokenAccessRequest
import ru.pelraro.auth.request.VKTokenRequest
import ru.pelraro.auth.request.VKTokenSilentRequest
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup

class RegisterWithVKConnectChain(
    private val context: Context,
    vkConnectAuthResult: VKConnectAuthResult
) : TypedCommandGroup<Result<Any, Unit>>() {

    /**
     * Declared before init so it is already set when the token requests read its clientId and
     * scope, since Kotlin runs property initializers and init blocks in source order.
     */
    private val paramsProvider = AuthenticatorConfig.getInstance().paramsCreator.provider5.getOauthParams(Authenticator.ValidAccountTypes.MAIL_RU.value, context)

    init {
        // An access token wins when both tokens are present. With neither, no request is queued
        // and the group fails at once.
        val command = when {
            vkConnectAuthResult.accessToken != null -> VKTokenAccessRequest(
                context,
                vkConnectAuthResult,
                paramsProvider.clientId,
                paramsProvider.scope
            )
            vkConnectAuthResult.silentToken != null -> VKTokenSilentRequest(
                context,
                vkConnectAuthResult,
                paramsProvider.clientId,
                paramsProvider.scope
            )
            else -> null
        }
        if (command != null) {
            addCommand(command)
        } else {
            // Критическая ошибка
            fail()
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        // The response is returned unchanged. The branches below only decide the next command or
        // the final result.
        val response = super.onExecuteCommand(command, selector)
        when (command) {
            is VKTokenRequest -> {
                doIfOk(response) { responseOK ->
                    val data = responseOK.data as VKTokenRequest.Response
                    val account = data.accounts.firstOrNull {
                        it.type == "e"
                    }
                    if (account != null) {
                        // линковать не надо, уже есть аккаунт
                        setResult(Result.success(account))
                    } else {
                        addCommand(
                            BindInitRequest(context, data.token)
                        )
                    }
                }
            }
            is BindInitRequest -> {
                doIfOk(response) { responseOK ->
                    val data = responseOK.data as BindInitRequest.Response
                    // SignupPrepareRequest.Params reads this holder as its default bind_token when
                    // it is constructed, so the token must be stored before the next line builds
                    // that request.
                    SocialLoginInfoHolder.socialToken = data.bindToken
                    addCommand(
                        SignupPrepareRequest(context)
                    )
                }
            }
            is SignupPrepareRequest -> {
                doIfOk(response) { responseOK ->
                    val data = responseOK.data as SignupPrepareRequest.Response
                    setResult(Result.success(data))
                }
            }
            else -> {
            }
        }
        return response
    }

    private fun doIfOk(response: Any?, function: (CommandStatus.OK<*>) -> Unit) {
        if (response is CommandStatus.OK<*>) {
            function(response)
        } else {
            fail()
        }
    }

    private fun fail() {
        setResult(Result.unitFailure())
    }

}
