/*
 * Declares the survey presenter and the two view callbacks its implementation calls when a page
 * finishes.
 */
package ru.pelraro.ui.calls

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

interface CallsSurveyPresenter : AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View {
        fun showExitConfirm()

        fun collapseNavbar()
    }
}
