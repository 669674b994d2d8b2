/*
 * Pairs the bind-email presenter, which receives creation and button events, with the view that
 * navigates, shows errors and hides progress.
 */
package ru.pelraro.ui.auth.bind

import android.os.Bundle

interface BindEmailContract {

    interface Presenter {
        fun onViewCreated()
        fun onSignInClicked()
        fun onRegisterClicked()
        fun onRegisterUnavailable()
    }

    interface View {
        fun showNetworkError()
        fun showSignInScreen()
        fun openServiceChooser(arguments: Bundle)
        fun hideProgress()
    }

}
