/*
 * Two-step auth presenter in which a changed login logs whether it is empty and restarts
 * authentication, and the SMS step opens the password-with-SMS step.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context

import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.auth.TwoStepAuthPresenterImpl

class UniversalAuthPresenter(appContext: Context, currentTheme: TwoStepAuthPresenter.View.Theme, loginFlowInitiator: TwoStepAuthPresenter.LoginFlowInitiator)
    : TwoStepAuthPresenterImpl(appContext, loginFlowInitiator, currentTheme) {

    override fun proceedWithLogin(login: String?) {
        // Re-applies the current step instead of moving to another one.
        setStep(currentStep)
    }

    override fun showSmsPasswordStep() {
        setStep(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS)
    }

    override fun onLoginChanged(login: String?) {
        logSignInWithFlag(login.isNullOrEmpty())
        startAuthentication(login)
    }
}
