/*
 * Handles the start screen's buttons. Login and "already have account" both open the
 * login/password screen, and sign up starts the registration strategy. Every click, including
 * Facebook login, is reported for the CHOOSE_METHOD screen with the DEFAULT status.
 */
package com.vk.auth.init.welcome

import androidx.fragment.app.Fragment
import com.vk.auth.base.AuthView
import com.vk.auth.base.FacebookAuthPresenter
import com.vk.auth.main.AuthStatSender

open class ChooseAuthMethodPresenter :
    FacebookAuthPresenter<AuthView>() {

    override val authScreen = AuthStatSender.Screen.CHOOSE_METHOD

    override fun onFBLoginClick(fragment: Fragment) {
        super.onFBLoginClick(fragment)
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.FACEBOOK_LOGIN_BUTTON)
    }

    fun onAlreadyHaveAccountClick() {
        onLoginClick()
    }

    fun onLoginClick() {
        authRouter.openEnterLoginPassword(false)
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.LOGIN_BUTTON)
    }

    fun onSignUpClick() {
        signUpStrategy.startRegistration()
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.SIGN_UP_BUTTON)
    }

}
