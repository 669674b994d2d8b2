/*
 * Drives sign-in through an external OAuth provider: onOpenFirstScreen starts the provider's flow
 * for the configured service, and the provider's answer later arrives through onActivityResult.
 * That answer is offered to the Mail.ru, OK and Sber handlers in turn. Each handler either turns a
 * successful code into a VkAuthState and passes it to doAuth, or shows an error on the view. A
 * handler that throws counts as not having handled the result, and if no handler claims it, the
 * base presenter receives it.
 */
package com.vk.auth.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.client.R
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.VkAuthState
import com.vk.auth.oauth.sber.VkSberAuthResult
import com.vk.auth.oauth.sber.VkSberOauthManager
import com.vk.oauth.ok.VkOkOauthManager
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject
import ru.pelraro.auth.sdk.AuthError
import ru.pelraro.auth.sdk.AuthResult
import ru.pelraro.auth.sdk.MailRuAuthSdk
import ru.pelraro.auth.sdk.MailRuCallback
import ru.ok.android.sdk.OkListener

class OAuthServicePresenter(
    private val service: VkOAuthService,
    private val oauthManager: OAuthManager
) : BaseAuthPresenter<AuthView>() {

    companion object

    private val mailRuHandler = { requestCode: Int, resultCode: Int, data: Intent? ->
        safeRun {
            // The Boolean returned by a becomes this handler's answer to whether the activity
            // result was claimed.
            MailRuAuthSdk.getInstance().a(
                requestCode,
                resultCode,
                data,
                object : MailRuCallback<AuthResult, AuthError> {
                    override fun onError(error: AuthError) {
                        view?.showErrorMessage(error.errorReason)
                    }

                    override fun onResult(result: AuthResult) {
                        // The app id and redirect URI are read from the SDK's current OAuth
                        // params, and the verifier comes from result.b().
                        doAuth(
                            VkAuthState.byExternalOAuthService(
                                requestedService = "mail_ru",
                                restoredServiceSid = result.authCode,
                                oauthAppId = MailRuAuthSdk.getInstance().oAuthParams.clientId,
                                oauthRedirectUri = MailRuAuthSdk.getInstance().oAuthParams.redirectUrl,
                                oauthVerifier = result.b()
                            )
                        )
                    }
                }
            )
        }
    }

    private val okHandler = { requestCode: Int, resultCode: Int, data: Intent? ->
        safeRun {
            VkOkOauthManager.onOAuthCodeFlowResult(requestCode, resultCode, data, object : OkListener {
                override fun onError(additionalInfo: String?) {
                    try {
                        val jsonResult = JSONObject(additionalInfo)
                        // A missing activity_result defaults to 1, which differs from
                        // Activity.RESULT_OK (-1). So only an explicit RESULT_OK shows the
                        // canceled message, and every other case falls through to the network
                        // error below.
                        if (jsonResult.optInt("activity_result", 1) == Activity.RESULT_OK) {
                            view?.showErrorMessage(getString(R.string.authorization_canceled))
                            return
                        }
                    } catch (e: Exception) {
                        WebLogger.e("OK Auth error ${e.message}")
                    }

                    view?.showErrorMessage(getString(R.string.network_error_description))
                }

                override fun onSuccess(json: JSONObject) {
                    // Unlike the Mail.ru and Sber paths, no verifier is passed here.
                    doAuth(
                        VkAuthState.byExternalOAuthService(
                            requestedService = "ok_ru",
                            restoredServiceSid = json.getString("code"),
                            oauthAppId = VkOkOauthManager.getAppId(appContext),
                            oauthRedirectUri = VkOkOauthManager.getOkRedirectUri(appContext)
                        )
                    )
                }
            })
        }
    }

    private val sberHandler = { requestCode: Int, resultCode: Int, data: Intent? ->
        safeRun {
            val result = VkSberOauthManager.onActivityResult(requestCode, resultCode, data)
            when (result) {
                is VkSberAuthResult.Success -> doAuth(
                    VkAuthState.byExternalOAuthService(
                        requestedService = "sber_id",
                        restoredServiceSid = result.authCode,
                        oauthAppId = VkSberOauthManager.getSberClientId(appContext),
                        oauthRedirectUri = VkSberOauthManager.getSberRedirectUrl(appContext),
                        oauthVerifier = result.codeVerifier
                    )
                )
                is VkSberAuthResult.Fail -> view?.showErrorMessage(getString(R.string.network_error_description))
                else -> Unit
            }
            // Success and Fail both count as handled, so only Invalid lets the result go on to the
            // next handler or to the base presenter.
            result != VkSberAuthResult.Invalid
        }
    }

    /**
     * Order matters: any stops at the first handler returning true, so Mail.ru is asked first,
     * then OK, then Sber.
     */
    private val handlers: MutableList<(Int, Int, Intent?) -> Boolean> = mutableListOf(
        mailRuHandler,
        okHandler,
        sberHandler,
    )

    /**
     * Only three services have an initiator, so FB and GOOGLE reach the error branch in
     * onOpenFirstScreen.
     */
    private val requestInitiators = mutableMapOf(
        VkOAuthService.MAILRU to oauthManager::authWithMailru,
        VkOAuthService.OK to oauthManager::authWithOk,
        VkOAuthService.SBER to oauthManager::authWithSberId,
    )

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return if (handlers.any { it.invoke(requestCode, resultCode, data) }) {
            true
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onOpenFirstScreen(context: Context) {
        // error throws IllegalStateException when the configured service has no entry in
        // requestInitiators.
        requestInitiators[service]?.invoke(context) ?: error("Unknown service $service")
    }

    // Any failure inside a handler counts as "not handled".
    private fun safeRun(action: () -> Boolean) = try {
        action.invoke()
    } catch (ignore: Throwable) {
        // Catching Throwable also swallows Errors, so one failing SDK call cannot keep later
        // handlers from running.
        false
    }
}
