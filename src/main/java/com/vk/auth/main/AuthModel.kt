/*
 * Declares the backend operations and settings the auth flow needs: login by credentials or
 * exchange token, phone validation and checks, country lists, app scopes, exchange-token data and
 * policy links. Most calls return RxJava streams that implementations supply, while validatePhone
 * adds funnel tracking on top of validatePhoneObs. Facebook login is abstracted behind
 * FacebookModel with a do-nothing DUMMY, and tokens come back through FacebookTokenListener.
 */
package com.vk.auth.main

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.CheckPhoneCommand
import com.vk.auth.api.commands.GetAppScopesCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AppScope
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.api.models.ExchangeTokenInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.superapp.core.api.SuperappApiManager
import io.reactivex.Observable
import io.reactivex.Single
import java.util.regex.Pattern

interface AuthModel {
    fun auth(command: AuthCommand): Observable<AuthResult>
    fun auth(command: AuthByExchangeTokenCommand): Observable<AuthResult>
    fun validatePhoneObs(command: ValidatePhoneCommand): Observable<ValidatePhoneResult>
    /**
     * Default wraps validatePhoneObs and reports each emitted result's sid to
     * RegistrationFunnelsTracker before passing it downstream; callers get the tracking only
     * through this method, not by calling validatePhoneObs directly.
     */
    fun validatePhone(command: ValidatePhoneCommand): Observable<ValidatePhoneResult> =
        validatePhoneObs(command).doOnNext {
            RegistrationFunnelsTracker.onSidReceived(it.sid)
        }

    fun validatePhoneCancel(command: ValidatePhoneCancelCommand): Observable<Void>
    fun checkPhone(command: CheckPhoneCommand): Observable<Boolean>
    fun loadCountries(): Observable<List<Country>>
    fun predictCountry(): Single<Country>
    fun createFacebookModel(): FacebookModel
    /**
     * Both link getters take a language code and return the address as a plain string, not a
     * stream.
     */
    fun getPrivacyLink(lang: String): String
    fun getTermsLink(lang: String): String
    fun getAppScopes(command: GetAppScopesCommand): Observable<List<AppScope>>
    fun getExchangeTokenInfo(command: GetExchangeTokenInfoCommand): Observable<ExchangeTokenInfo>
    /**
     * Runs after a successful AuthResult and combines it with the given command to emit
     * ExchangeLoginData.
     */
    fun afterSuccessAuth(
        authResult: AuthResult,
        getExchangeLoginDataCommand: GetExchangeLoginDataCommand
    ): Observable<ExchangeLoginData>

    val clientId: Int
    val clientSecret: String
    val apiManager: SuperappApiManager
    val oAuthBaseUrl: String
    val checkCodePattern: Pattern
    val reserveCodePattern: Pattern
    val supportEmail: String

    /**
     * A method rather than a property, so implementations may decide each time the flow asks.
     */
    fun useLibVerify(): Boolean
    val libVerifyAuthService: String
    val exchangeOAuthBaseUrl: String

    /**
     * Facebook login bridge: loginWithFacebook starts the flow from a fragment, and
     * onActivityResult must be fed the host's activity results so the flow can finish.
     */
    interface FacebookModel {
        fun loginWithFacebook(fragment: Fragment, facebookTokenListener: FacebookTokenListener)
        fun isFacebookAuthEnabled(): Boolean
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        companion object {
            // Login and activity results are ignored, no listener method is ever called, and
            // isFacebookAuthEnabled reports false.
            val DUMMY: FacebookModel = object : FacebookModel {
                override fun loginWithFacebook(
                    fragment: Fragment,
                    facebookTokenListener: FacebookTokenListener
                ) {
                }

                override fun isFacebookAuthEnabled(): Boolean = false

                override fun onActivityResult(
                    requestCode: Int,
                    resultCode: Int,
                    data: Intent?
                ) {
                }
            }
        }
    }

    /**
     * Exactly which of the two methods a given FacebookModel calls is up to that implementation.
     */
    interface FacebookTokenListener {
        fun onTokenGotten(token: String)
        fun onTokenFail()
    }
}
