/*
 * Drives a social sign-up screen by turning VK Connect login callbacks into interactor requests
 * and the interactor's two result channels into view calls. The login callback is registered in
 * onStart and removed in onStop, so VK results that arrive outside that window do not reach the
 * interactor. Signup data, whether passed in the arguments or returned by a successful sign-up,
 * goes through fillKnownFields into the view's account data.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.silentauth.SilentAuthInfo
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.request.VKTokenRequest
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.registration.request.SocialAuthKnownFields

class SocialRegistrationPresenter : SocialRegistrationContract.Presenter {
    private val analytics: MailAppAnalytics
    private val vkLoginCallback: VKConnectLoginCallback
    private val interactor: SocialRegistrationInteractor
    private val view: SocialRegistrationContract.View

    @Suppress("LeakingThis")
    constructor(
        interactor: SocialRegistrationInteractor,
        view: SocialRegistrationContract.View,
        analytics: MailAppAnalytics,
        args: Bundle
    ) {
        this.interactor = interactor
        this.view = view
        this.analytics = analytics
        // A signup token in the arguments means sign-up data is already known, so the form is
        // filled at once. A missing or wrongly typed known_fields entry falls back to an empty
        // SocialAuthKnownFields.
        if (args.getString(
                "signup_token"
            ) != null
        ) {
            val signupToken = args.getString("signup_token")!!
            val knownFields =
                args.getSerializable("known_fields") as? SocialAuthKnownFields
            fillKnownFields(signupToken, knownFields ?: SocialAuthKnownFields())
        }

        // The result subscriptions are set up once, at construction, and do not depend on the
        // onStart/onStop window that applies to the VK callback.
        observeResults()
        vkLoginCallback = VKConnectLoginCallback()
    }

    override fun onStart() {
        VkClientAuthLib.addAuthCallback(vkLoginCallback)
    }

    override fun onStop() {
        VkClientAuthLib.removeAuthCallback(vkLoginCallback)
    }

    override fun onDestroy() {
    }

    override fun onVkAccountSelected(account: VKTokenRequest.Account) {
        interactor.authorizeWithVk(account)
    }

    private fun observeResults() {
        // Every registration result, errors included, is logged as a VK registration and hides the
        // progress that the callback showed.
        interactor.regResultChannel.observe { result ->
            analytics.onRegisterWithVKC()
            view.hideProgress()
            when (result) {
                is SocialRegistrationInteractor.RegResult.SuccessSignUp -> {
                    view.showRegistrationForm()
                    fillKnownFields(result.resp.signupToken, result.resp.knownFields)
                }

                is SocialRegistrationInteractor.RegResult.SuccessVKAlreadyConnected ->
                    view.showVkAccount(result.resp)

                is SocialRegistrationInteractor.RegResult.Error -> view.showError()
            }
        }

        // Auth results go straight to the view. This path neither hides progress nor logs
        // analytics.
        interactor.authResultChannel.observe { result ->
            when (result) {
                is SocialRegistrationInteractor.AuthResult.Success ->
                    view.showAuthorized(result.eAccount, result.resp)

                is SocialRegistrationInteractor.AuthResult.Error -> view.showError()
            }
        }

    }

    /**
     * The token is always stored. Hidden fields, account choices and prefilled values are applied,
     * and registration is finished, only when at least one field is to be hidden. accountData must
     * be non-null, or the !! throws.
     */
    private fun fillKnownFields(signupToken: String, knownFields: SocialAuthKnownFields) {
        view.accountData!!.signupPrepareToken = signupToken
        if (knownFields.fieldsToHide.isNotEmpty()) {
            view.accountData!!.fieldsToHide = knownFields.fieldsToHide
            view.showAccountChoices(knownFields.fieldsToHide)
            view.fillKnownFields(knownFields.fieldValues)
            view.finishRegistration()
        }
    }

    /**
     * An inner class, so it can reach the presenter's view and interactor. Each callback shows
     * progress before handing a VKConnectAuthResult to the interactor.
     */
    private inner class VKConnectLoginCallback : VkClientAuthCallback {

        /**
         * Silent auth passes the silent token, uuid and user id, while onAuth passes only the
         * access token.
         */
        override fun onSilentAuth(user: SilentAuthInfo) {
            view.showProgress()
            interactor.onVkConnectAuthResult(VKConnectAuthResult(silentToken = user.token, uuid = user.uuid, userId = user.userId))
        }

        override fun onAuth(authResult: AuthResult) {
            view.showProgress()
            interactor.onVkConnectAuthResult(VKConnectAuthResult(accessToken = authResult.accessToken))
        }
    }

}
