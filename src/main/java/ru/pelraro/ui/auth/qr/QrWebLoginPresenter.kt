/*
 * Contract between the QR web-login presenter and its screen. The presenter receives the launching
 * intent and account-choice results, is attached and detached as activities come and go, and
 * reports outcomes through View. Screen ties each possible destination to the activity class
 * started for it.
 */
package ru.pelraro.ui.auth.qr

import android.content.Intent
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.portal.MailPortalActivity

interface QrWebLoginPresenter {

    fun handleIntent(intent: Intent)

    fun onChooseAccountCancelled()

    fun onAccountChosen(accountLogin: String)

    fun attachView(view: View)

    fun detachView()

    interface View {

        sealed class Screen(val targetActivity: Class<*>) {
            class Login : Screen(MailRuLoginActivity::class.java)
            class SlideStack : Screen(SlideStackActivity::class.java)
            class MailPortal : Screen(MailPortalActivity::class.java)
        }

        fun hideLoading()

        fun closeScreen()

        fun chooseAccount(page: String, step: String)

        fun openUrl(url: String)

        fun showNoAccounts()

        fun showSuccess(login: String)

        fun showExpired(where: Screen)

        fun showNetworkError(where: Screen)
    }
}
