/*
 * Declares the analytics events that the authentication flows report: login, two-factor and OAuth,
 * smart lock, manual settings, registration and captcha, one-time codes, and the account manager.
 * Implementations are resolved through AuthenticatorDependencies from the AuthenticatorScope, so
 * callers depend only on this interface. Most events take no arguments; the rest take nullable
 * strings, booleans or numeric codes that describe the state when the event happened.
 */
package ru.pelraro.auth

interface Analytics {
    fun loginView(email: String?)
    fun loginFocusLogin(focused: Boolean)
    fun loginFocusPassword(focused: Boolean)
    fun loginCheck()
    /**
     * Takes two flags saying whether the password and the login held input.
     */
    fun loginRestorePassword(passwordEntered: Boolean, loginEntered: Boolean)
    fun loginSignIn()
    fun loginError(error: String)
    fun loginErrorInvalidLoginOrPassword()
    fun loginSelectService(service: String)
    fun loginViewPassword(selected: Boolean)
    fun openRegistration(source: String)

    fun loginTwoFactorView()
    fun loginTwoFactorSuccess()
    fun startAuth(email: String)

    fun failedCgiBinAuth(reason: String)
    fun loginScreenAuthError(reason: String, httpCode: Int)
    fun failedTransitionToCookie()
    /**
     * Carries the HTTP response code of the failed retrieval and a cyclic flag;
     * refreshAccessTokenFailed also takes this flag.
     */
    fun failedToRetrieveOAuth(responseCode: Int, cyclic: Boolean)
    fun failedOAuthTokenRefresh(response: String)
    fun refreshAccessTokenFailed(cyclic: Boolean, response: String)
    fun loadingOAuthWebViewScreen(email: String, host: String)
    fun oAuthWebView(url: String)
    fun smartLockResult(username: String)
    fun closeSmartLock()
    fun smartLockDialogueView()
    fun smartLockLimitExceeded()
    fun smartLockActionLogin(email: String)

    fun manualSettingsLoginView()
    fun manualSettingsLoginSuccess(service: String)

    fun openGoogleAuth()
    fun transitionToCookieSuccess()
    fun failedTransitionForTwoFactorAccount()
    fun transitionToOAuthSuccess()
    fun oAuthNative()

    fun registrationView()
    fun registrationViewPassword(selected: Boolean)
    fun registrationCheckCaptcha()
    fun registrationRequestCode()
    fun registrationCheckCode()
    fun registrationSuccess()
    /**
     * This overload carries no details, while the one below takes a nullable error type and code.
     */
    fun registrationError()
    fun registrationError(type: String?, code: String?)
    fun registrationResultSuccess(login: String?, domain: String?, type: String?, captcha: String?)
    fun registrationReturnWeakPassword(selected: String?)
    fun registrationUserAgreement(selected: Boolean)
    fun registrationNextClick(invisible: Boolean)
    fun registrationSwitchToQuestion()
    fun registrationLoadCaptcha()
    fun registrationLoadCaptchaSuccess()
    fun registrationLoadCaptchaError()
    fun registrationLocalChecksPassed()
    /**
     * Takes three integer counts followed by seven booleans that describe the sign-up attempt.
     * Several arguments share a type, so callers must keep to this exact order; swapping two of
     * them still compiles.
     */
    fun registrationSignUp(contentErrors: Int, suggests: Int, defaultEmail: Int, agreementSelected: Boolean, codeSentText: Boolean, domainBlocked: Boolean, fakeSuggest: Boolean, defaultEmailSelected: Boolean, hasContentErrors: Boolean, missingAgreement: Boolean)
    fun registrationOpenConfirmation()
    fun registrationCaptchaView(login: String?)
    fun registrationCaptchaDoneClick()
    fun registrationCaptchaLoadCaptcha()
    fun registrationCaptchaLoadCaptchaSuccess()
    fun registrationCaptchaLoadCaptchaError()
    fun registrationCaptchaRegistrationSuccess()
    fun registrationCaptchaRegistrationError()
    fun registrationCaptchaRegistrationCaptchaError()
    fun registrationCaptchaSwitchToSmsCode()
    fun leaveRegistration()
    fun registrationInternetRu()
    fun registrationInternetRuFromDeeplink()



    fun oneTimeCodeView()
    fun oneTimeCodeFail(login: String?)
    fun oneTimeCodeClick()
    fun oneTimeCodeSuccess(login: String?)
    fun oneTimeCodeError(login: String?)
    fun oneTimeCodeClose()
    fun oneTimeCodeSwitchToPass(login: String?)
    fun oneTimeCodeWebViewClose(login: String?)


    fun closeAccountManager()
    fun showAccountSuggestMultiple(src: String?)
    fun showAccountSuggestSingle(action: String?, src: String?)
    /**
     * Unlike showAccountSuggestSingle, this event also takes a non-null provider flag next to the
     * nullable action and src.
     */
    fun sendLoginSuggestFinish(action: String?, src: String?, provider: Boolean)
    fun showPassAuth(src: String?)
    fun mrSdkAuth(arg: String?)
    fun mrimDiabledUnblock()
    fun mrimDisabledView()
    fun createMailAcc()


    fun accountManagerPanelClick()

    /**
     * The dialog type and the result info are nullable strings passed through as given.
     */
    fun accountManagerDialogOpened(type: String?)
    fun accountManagerResult(mainInfo: String?)
    fun accountManagerLimitExceeded()

}
