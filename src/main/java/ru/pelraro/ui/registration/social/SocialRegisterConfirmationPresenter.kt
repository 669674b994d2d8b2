/*
 * Drives the confirmation screen. It shows progress, starts registration, and on each result hides
 * progress and routes the outcome. Success is dispatched through RegistrationResultVisitor to the
 * view. A PHONE_REQUIRED status switches to SMS entry. Any other failure calls onRegistrationFail
 * with error details or null.
 */
package ru.pelraro.ui.registration.social

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.registration.request.SocialRegistrationCmd
import ru.pelraro.registration.ui.ErrorValue
import ru.pelraro.registration.ui.RegistrationResultVisitor

class SocialRegisterConfirmationPresenter(private val interactor: SocialRegisterConfirmationInteractor,
                                          private val view: SocialRegisterContract.View)
    : SocialRegisterContract.Presenter {

    fun onShown() {
        view.showProgress2()
        // The lambda runs for each value posted to the interactor's channel.
        interactor.startRegistration().observe { result ->
            view.hideProgress()
            when (result) {
                is Result.Success -> result.result.accept(RegistrationResultVisitor(view))
                is Result.Failure -> when (val status = result.error) {
                    is SocialRegistrationCmd.PHONE_REQUIRED_STATUS -> view.switchToSmsCode()
                    // Error details are passed on only when the status carries a list
                    is CommandStatus.ERROR -> view.onRegistrationFail(
                            if (status.hasData()) status.data as? MutableList<ErrorValue> else null)
                    else -> view.onRegistrationFail(null)
                }
            }
        }
    }

}
