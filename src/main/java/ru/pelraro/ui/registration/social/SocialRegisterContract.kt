/*
 * Declares the view callbacks the presenter uses, on top of the registration result receiver.
 */
package ru.pelraro.ui.registration.social

import ru.pelraro.registration.ui.SignupConfirmDelegate

interface SocialRegisterContract {

    interface Presenter

    interface View : SignupConfirmDelegate.ConfirmResultReceiver {

        fun showProgress2()
        fun hideProgress()
        fun switchToSmsCode()

    }


}
