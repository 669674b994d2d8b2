/*
 * Handles the two actions of the unavailable-account screen and modal. Support opens an email app
 * addressed to the sign-up model's support email. Trying another phone clears the stored phone and
 * asks the sign-up strategy for a new number.
 */
package com.vk.auth.unavailable

import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender

class UnavailableAccountPresenter(profileInfo: ProfileInfo, phone: String) : BaseAuthPresenter<AuthView>() {

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.UNKNOWN

    fun onSupportClick() {
        signUpRouter.openEmailApp(signUpModel.supportEmail)
    }

    fun onTryAnotherPhoneClick() {
        // The rejected number is cleared before the strategy moves on to ask for a new one.
        signUpData.phone = null
        signUpStrategy.onNeedNewNumber()
    }

}
