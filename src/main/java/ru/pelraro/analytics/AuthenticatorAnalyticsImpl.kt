/*
 * Adapts the authentication module's Analytics interface onto MailAnalytics. Each override
 * forwards its arguments to exactly one MailAnalytics call and keeps no state of its own. Several
 * overrides pass a fixed string to a shared MailAnalytics method, so related auth events land in
 * one report and are told apart by that string. Examples are the oneTimeCode family and the two
 * auth transition success events.
 */
package ru.pelraro.analytics

/**
 * All events go through this single MailAnalytics instance. The class adds no filtering, buffering
 * or thread switching, so each call runs on whatever thread invokes it.
 */
class AuthenticatorAnalyticsImpl(private val analytics: MailAnalytics) : ru.pelraro.auth.Analytics {

    /**
     * The swaStatus string is passed through unchanged, so its format is whatever the caller
     * supplies.
     */
    override fun failedCgiBinAuth(swaStatus: String) {
        analytics.cgiBinAuthError(swaStatus)
    }

    override fun failedTransitionToCookie() {
        analytics.authTransitionFailedEventTransitionTokensToCookie()
    }

    /**
     * This is reported as a separate event from refreshAccessTokenFailed; the two take different
     * arguments and call different MailAnalytics methods.
     */
    override fun failedOAuthTokenRefresh(code: String) {
        analytics.oAuthTokenRefreshError(code)
    }

    /**
     * Reports a failed cookie-to-tokens transition with the numeric code and the forceSuccess
     * flag. The two-factor case below uses its own event and takes no code.
     */
    override fun failedToRetrieveOAuth(code: Int, forceSuccess: Boolean) {
        analytics.authTransitionFailedEventTransitionCookieToTokens(code, forceSuccess)
    }

    override fun failedTransitionForTwoFactorAccount() {
        analytics.authTransitionFailedEventTransitionCookieToTokens2Fa()
    }

    override fun leaveRegistration() {
        analytics.registrationViewActionLeave()
    }

    override fun openRegistration(regSource: String) {
        analytics.registrationViewActionOpen(regSource)
    }

    override fun openGoogleAuth() {
        analytics.googleAuthView()
    }

    override fun loadingOAuthWebViewScreen(status: String, login: String) {
        analytics.webViewAuthScreenLoading(status, login)
    }

    override fun registrationCaptchaSwitchToSmsCode() {
        analytics.registrationCaptchaSwitchToSmsCode()
    }

    override fun registrationCaptchaView(from: String?) {
        analytics.registrationCaptchaView(from)
    }

    override fun registrationCaptchaRegistrationCaptchaError() {
        analytics.registrationCaptchaRegistrationCaptchaError()
    }

    override fun registrationCaptchaRegistrationSuccess() {
        analytics.registrationCaptchaRegistrationSuccess()
    }

    override fun registrationCaptchaRegistrationError() {
        analytics.registrationCaptchaRegistrationError()
    }

    override fun registrationCaptchaLoadCaptchaError() {
        analytics.registrationCaptchaLoadCaptchaError()
    }

    override fun registrationCaptchaLoadCaptchaSuccess() {
        analytics.registrationCaptchaLoadCaptchaSuccess()
    }

    override fun registrationCaptchaLoadCaptcha() {
        analytics.registrationCaptchaLoadCaptcha()
    }

    override fun registrationCaptchaDoneClick() {
        analytics.registrationCaptchaDoneClick()
    }

    /**
     * Writing this.analytics here reaches the same field as the bare analytics used elsewhere; the
     * two forms behave the same.
     */
    override fun registrationLocalChecksPassed() {
        this.analytics.registrationViewLocalChecksPassed()
    }

    override fun registrationViewPassword(hasPassword: Boolean) {
        analytics.registrationViewPassword(hasPassword)
    }

    override fun registrationInternetRuFromDeeplink() {
        this.analytics.registrationInternetRuFromDeeplink()
    }

    override fun registrationInternetRu() {
        this.analytics.registrationInternetRu()
    }

    override fun loginTwoFactorView() {
        analytics.loginTwoFactorView()
    }

    override fun mrimDisabledView() {
        analytics.mrimDisabledView()
    }

    /**
     * Forwards to loginTwoFactorResult with no argument, so only the success outcome is reported
     * through this path.
     */
    override fun loginTwoFactorSuccess() {
        analytics.loginTwoFactorResult()
    }

    override fun sendLoginSuggestFinish(name: String?, domain: String?, isPhone: Boolean) {
        analytics.sendLoginSuggestFinish(name, domain, isPhone)
    }

    override fun loginViewPassword(hasPassword: Boolean) {
        analytics.loginActionViewPassword(hasPassword)
    }

    /**
     * The second argument is always the literal "1step"; callers choose only the service type,
     * which may be null.
     */
    override fun showPassAuth(serviceType: String?) {
        analytics.passAuthView(serviceType, "1step")
    }

    override fun loginSignIn() {
        analytics.loginActionSignIn()
    }

    /**
     * Forwards to mrimDiabledAction; the interface method name and the MailAnalytics method name
     * differ, so search by both when tracing this event.
     */
    override fun mrimDiabledUnblock() {
        analytics.mrimDiabledAction()
    }

    override fun loginRestorePassword(isPhone: Boolean, isAlert: Boolean) {
        analytics.loginActionRestorePassword(isPhone, isAlert)
    }

    override fun loginFocusLogin(isPhone: Boolean) {
        analytics.loginActionFocusLogin(isPhone)
    }

    override fun loginError(domain: String) {
        analytics.loginError(domain)
    }

    override fun loginCheck() {
        analytics.loginActionCheck()
    }

    override fun loginFocusPassword(isPhone: Boolean) {
        analytics.loginActionFocusPassword(isPhone)
    }

    /**
     * The oneTimeCode methods share one MailAnalytics event and pass a status literal ("error",
     * "switch_to_pass", "webview_close", "success", "fail") together with a source that may be
     * null. Changing a literal changes the value recorded for that outcome.
     */
    override fun oneTimeCodeError(source: String?) {
        analytics.oneTimeCode("error", source)
    }

    override fun accountManagerDialogOpened(domains: String?) {
        analytics.accountManagerDialogueView(domains)
    }

    override fun oneTimeCodeSwitchToPass(source: String?) {
        analytics.oneTimeCode("switch_to_pass", source)
    }

    /**
     * Pairs with transitionToOAuthSuccess. Both call authTransitionSuccessEvent and differ only in
     * the direction string, "tokens_to_cookie" versus "cookie_to_tokens".
     */
    override fun transitionToCookieSuccess() {
        analytics.authTransitionSuccessEvent("tokens_to_cookie")
    }

    override fun transitionToOAuthSuccess() {
        analytics.authTransitionSuccessEvent("cookie_to_tokens")
    }

    override fun startAuth(type: String) {
        analytics.startAuthAction(type)
    }

    override fun oneTimeCodeWebViewClose(source: String?) {
        analytics.oneTimeCode("webview_close", source)
    }

    override fun oneTimeCodeSuccess(source: String?) {
        analytics.oneTimeCode("success", source)
    }

    override fun oneTimeCodeFail(source: String?) {
        analytics.oneTimeCode("fail", source)
    }

    override fun loginErrorInvalidLoginOrPassword() {
        analytics.loginErrorInvalidLoginOrPassword()
    }

    override fun loginView(from: String?) {
        analytics.loginView(from)
    }

    override fun mrSdkAuth(status: String?) {
        analytics.mrSdkAuthEvent(status)
    }

    /**
     * oneTimeCodeClose and oneTimeCodeClick use oneTimeCodeAction with "close" or "click" and no
     * source. This keeps them apart from the sourced oneTimeCode events above.
     */
    override fun oneTimeCodeClose() {
        analytics.oneTimeCodeAction("close")
    }

    override fun oneTimeCodeClick() {
        analytics.oneTimeCodeAction("click")
    }

    override fun oneTimeCodeView() {
        analytics.oneTimeCodeView()
    }

    /**
     * A successful manual-settings login is reported as loginManualSettingsResult carrying the
     * domain; the view event below takes no arguments.
     */
    override fun manualSettingsLoginSuccess(domain: String) {
        analytics.loginManualSettingsResult(domain)
    }

    override fun manualSettingsLoginView() {
        analytics.loginManualSettingsView()
    }

    override fun refreshAccessTokenFailed(isHttpError: Boolean, status: String) {
        this.analytics.refreshAccessTokenFailedEvent(isHttpError, status)
    }

    override fun createMailAcc() {
        analytics.createMailAccAction()
    }

    override fun loginSelectService(serviceName: String) {
        this.analytics.loginActionSelectService(serviceName)
    }

    /**
     * This overload, with error and place, maps to registrationError. The no-argument overload
     * further down maps to registrationResultError instead.
     */
    override fun registrationError(error: String?, place: String?) {
        this.analytics.registrationError(error, place)
    }

    /**
     * The accounts count arrives as a nullable String and is forwarded as is, with no parsing or
     * counting here.
     */
    override fun accountManagerResult(accountsCount: String?) {
        analytics.checkAccountManagerResult(accountsCount)
    }

    override fun closeAccountManager() {
        analytics.closeAccountManagerAction()
    }

    override fun accountManagerLimitExceeded() {
        analytics.accountManagerLimitExceeded()
    }

    override fun smartLockLimitExceeded() {
        analytics.smartLockLimitExceededState()
    }

    override fun showAccountSuggestMultiple(from: String?) {
        analytics.accountManagerPanelViewMultiple(from)
    }

    override fun showAccountSuggestSingle(login: String?, from: String?) {
        analytics.accountManagerPanelViewSingle(login, from)
    }

    override fun smartLockActionLogin(domain: String) {
        analytics.smartLockActionLogin(domain)
    }

    override fun smartLockDialogueView() {
        analytics.smartLockDialogueView()
    }

    override fun smartLockResult(result: String) {
        analytics.smartLockResult(result)
    }

    override fun closeSmartLock() {
        analytics.closeSmartLockAction()
    }

    override fun accountManagerPanelClick() {
        analytics.accountManagerPanelViewClickAction()
    }

    override fun oAuthNative() {
        analytics.oAuthNativeEvent()
    }

    override fun oAuthWebView(provider: String) {
        analytics.oAuthWebViewEvent(provider)
    }

    override fun registrationNextClick(isPhone: Boolean) {
        analytics.registrationActionRegistrationNextClick(isPhone)
    }

    override fun registrationReturnWeakPassword(errorDescription: String?) {
        analytics.registrationViewReturnWeakPassword(errorDescription)
    }

    override fun registrationUserAgreement(isChecked: Boolean) {
        analytics.registrationActionUserAgreement(isChecked)
    }

    /**
     * The four-argument form forwards restore type, restore flag, active-account flag and origin
     * as nullable strings. The no-argument registrationSuccess below calls a different overload.
     */
    override fun registrationResultSuccess(restoreType: String?, isRestore: String?, hasActiveAcc: String?, from: String?) {
        analytics.registrationResultSuccess(restoreType, isRestore, hasActiveAcc, from)
    }

    override fun registrationOpenConfirmation() {
        analytics.registrationOpenConfirmation()
    }

    override fun registrationSwitchToQuestion() {
        analytics.registrationSwitchToQuestion()
    }

    override fun registrationRequestCode() {
        analytics.registrationRequestCode()
    }

    override fun registrationCheckCode() {
        analytics.registrationCheckCode()
    }

    override fun registrationCheckCaptcha() {
        analytics.registrationCheckCaptcha()
    }

    override fun registrationView() {
        analytics.registrationView()
    }

    override fun registrationLoadCaptcha() {
        analytics.registrationLoadCaptcha()
    }

    /**
     * These two map to the registrationResult... captcha events, which are separate from the
     * registrationCaptchaLoadCaptcha... events forwarded earlier.
     */
    override fun registrationLoadCaptchaError() {
        analytics.registrationResultLoadCaptchaError()
    }

    override fun registrationLoadCaptchaSuccess() {
        analytics.registrationResultLoadCaptchaSuccess()
    }

    override fun registrationError() {
        analytics.registrationResultError()
    }

    override fun registrationSuccess() {
        analytics.registrationResultSuccess()
    }

    /**
     * All ten values are forwarded by position, so the parameter order here must match
     * MailAnalytics.registrationSignUp exactly. Swapping two values of the same type would compile
     * but record the wrong fields.
     */
    override fun registrationSignUp(keyUsername: Int, keyDomain: Int, keyUseExist: Int, keyEnter: Boolean, keyExist: Boolean, keySuggest: Boolean, letters: Boolean, language: Boolean, numbers: Boolean, paste: Boolean) {
        analytics.registrationSignUp(keyUsername, keyDomain, keyUseExist, keyEnter, keyExist, keySuggest, letters, language, numbers, paste)
    }

    /**
     * Both the description and the numeric code are passed through, letting one event carry the
     * message text and the error code.
     */
    override fun loginScreenAuthError(errorDescription: String, errorCode: Int) {
        analytics.loginScreenAuthError(errorDescription, errorCode)
    }
}
