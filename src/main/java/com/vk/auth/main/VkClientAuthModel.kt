/*
 * Client-side sign-up model built on DefaultSignUpModel, using the app id from VK.getAppId. Both
 * OAuth URLs point at the given host, and the API manager uses a config whose validation handler
 * is wrapped in VkAuthValidationHandlerDecorator. After a successful auth, it stores the
 * credentials in the API manager and in the VK SDK, then loads the short profile and saves it to
 * client storage. Legal links come from the library's global legal info, whatever the country.
 */
package com.vk.auth.main

import android.content.Context
import android.net.Uri
import android.util.Log
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKDefaultValidationHandler
import com.vk.auth.DefaultSignUpModel
import com.vk.auth.api.commands.AccountGetProfileShortInfo
import com.vk.auth.api.commands.ClientLogoutCommand
import com.vk.auth.api.commands.ExtendTokenCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.commands.UploadAvatarCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.api.models.ProfileShortInfo
import com.vk.superapp.core.api.SuperappApiManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class VkClientAuthModel(
    context: Context,
    clientSecret: String,
    private val libverifyInfo: VkClientLibverifyInfo,
    apiConfig: VKApiConfig,
    oauthHost: String
) : DefaultSignUpModel(context, VK.getAppId(context), clientSecret) {

    override val oAuthBaseUrl = oauthHost
    override val exchangeOAuthBaseUrl = oauthHost

    /**
     * The validation handler is wrapped once, when the object is constructed, before any request
     * can run.
     */
    override val apiManager = SuperappApiManager(withAuthValidationHandler(apiConfig))

    override fun useLibVerify(): Boolean = libverifyInfo.useLibverify
    override val libVerifyAuthService: String get() = libverifyInfo.authService
    override val libVerifySignUpService: String get() = libverifyInfo.signUpService

    /**
     * Returns a config that is already decorated unchanged, so it is never wrapped twice. A
     * missing handler is replaced by VKDefaultValidationHandler before wrapping.
     */
    private fun withAuthValidationHandler(config: VKApiConfig): VKApiConfig {
        val validationHandler = config.validationHandler
        return if (validationHandler is VkAuthValidationHandlerDecorator) {
            config
        } else config.copy(validationHandler = VkAuthValidationHandlerDecorator(validationHandler ?: VKDefaultValidationHandler(appContext)))
    }

    /**
     * countryIsoCode is ignored, so every country gets the same link. The same holds for the terms
     * link below.
     */
    override fun getPrivacyLink(countryIsoCode: String): String {
        return VkClientAuthLib.legalInfo.clientPrivacyPolicyLink
    }

    override fun getTermsLink(countryIsoCode: String): String {
        return VkClientAuthLib.legalInfo.clientUserAgreementLink
    }

    override fun afterSuccessAuth(
        authResult: AuthResult,
        getExchangeLoginDataCommand: GetExchangeLoginDataCommand
    ): Observable<ExchangeLoginData> {
        // This must come before loadUserInfo, because that request goes through apiManager.
        apiManager.setCredentials(authResult.accessToken, authResult.secret)
        VK.setCredentials(appContext, authResult.uid, authResult.accessToken, authResult.secret, true)
        // Each loaded profile is mapped to ExchangeLoginData.INVALID, so subscribers get that
        // constant rather than the profile.
        return loadUserInfo().map { ExchangeLoginData.INVALID }
    }

    fun extendAccessToken(password: String, hash: String): Observable<AuthResult> {
        // With no stored token, this returns an error observable instead of throwing, so the
        // caller handles it in onError.
        val accessToken = VkClientAuthLib.accessToken ?: return Observable.error(IllegalStateException("Empty token"))
        return toUiObservable(
            ExtendTokenCommand(
                oAuthBaseUrl,
                apiManager.config.appId,
                accessToken.accessToken,
                password,
                hash
            )
        )
    }

    /**
     * The profile is saved to client storage on the I/O scheduler before subscribers receive it on
     * the main thread.
     */
    fun loadUserInfo(): Observable<ProfileShortInfo> {
        return toUiObservable(AccountGetProfileShortInfo())
            .observeOn(Schedulers.io())
            .doOnNext { VkClientAuthLib.clientStorage.saveProfileInfo(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun logout(): Observable<Boolean> {
        // clientId comes from DefaultSignUpModel.
        return toUiObservable(ClientLogoutCommand(clientId))
    }

    /**
     * Fire-and-forget: the subscription is not kept, and a successful result is dropped. After
     * upload, the profile is reloaded so client storage holds the new avatar.
     */
    override fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri) {
        toUiObservable(UploadAvatarCommand(authResult.uid, avatarFileUri.toString()))
            .flatMap { loadUserInfo() }
            .subscribe({

            }, {
                // Errors from either the upload or the profile reload are only logged under the
                // "AuthLib" tag.
                Log.e("AuthLib", "", it)
            })
    }
}
