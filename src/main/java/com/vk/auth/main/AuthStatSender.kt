/*
 * Names where a sign-in event happened and what was tapped. onClick takes a Screen, a Status and
 * an Element, and the other events take a Screen, a throwable on failure, or both. The
 * phone-validation events carry no screen.
 */
package com.vk.auth.main

/**
 * Receives the sign-in and sign-up events of the VK Connect screens. Each event does nothing
 * unless an implementation overrides it.
 */
interface AuthStatSender {

    enum class Screen { UNKNOWN, CHOOSE_METHOD, LOGIN_PASSWORD, EXCHANGE_LOGIN, PHONE, PHONE_CODE, URL_CHECK, NAME, BIRTHDAY }

    enum class Status { DEFAULT, LOGIN, EXCHANGE_LOGIN }

    enum class Element {
        AVATAR_BUTTON, CHOOSE_COUNTRY_BUTTON, CONTINUE_BUTTON, FACEBOOK_LOGIN_BUTTON, FORGOT_PASSWORD_BUTTON,
        LOGIN_BUTTON, PRIVACY_LINK, RESEND_CODE_BUTTON, SIGN_UP_BUTTON, TERMS_LINK
    }

    fun onClick(authScreen: Screen, status: Status, element: Element) = Unit

    fun onScreenSuccess(authScreen: Screen) = Unit

    fun onScreenFail(authScreen: Screen, throwable: Throwable) = Unit

    fun onAuthSuccess(authScreen: Screen) = Unit

    fun onAuthFail(authScreen: Screen, throwable: Throwable) = Unit

    fun onValidatePhoneSuccess() = Unit

    fun onValidatePhoneError(throwable: Throwable) = Unit

    fun onValidatePhoneConfirmSuccess(authScreen: Screen) = Unit

    fun onValidatePhoneConfirmError(authScreen: Screen, throwable: Throwable) = Unit

    fun onGenderPredictionSuccess(authScreen: Screen) = Unit

    fun onGenderPredictionFail(authScreen: Screen, throwable: Throwable) = Unit

    companion object {
        /**
         * DUMMY overrides nothing, so it ignores every event it receives.
         */
        @JvmField
        val DUMMY: AuthStatSender = object : AuthStatSender {}
    }
}
