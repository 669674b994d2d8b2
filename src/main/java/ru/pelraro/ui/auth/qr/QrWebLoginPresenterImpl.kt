/*
 * Drives the QR web login screen from an incoming link through to account approval. handleIntent
 * reads the remote QR config and the stored profiles, then either opens the link in a browser,
 * shows a no-accounts popup, or takes the token from the link and asks the server for details.
 * That reply moves the view to account choice, and onAccountChosen sends the saved token with the
 * chosen login through an authorized command. Both server replies arrive on the main thread
 * through observers holding this presenter: a token the server does not find leads to the expired
 * screen, and the other failure hook leads to the network-error screen. The view can be detached
 * and attached again at any time between these calls.
 */
package ru.pelraro.ui.auth.qr

import android.content.Context
import android.content.Intent
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Locale
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.cmd.server.QrAuthWebCommand
import ru.pelraro.data.cmd.server.QrGetInfoCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.PortalManager
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.utils.Locator

class QrWebLoginPresenterImpl constructor(private val context: Context, private var view: QrWebLoginPresenter.View) : QrWebLoginPresenter {

    private val configRepository = ConfigurationRepositoryImpl.from(context)

    private val requestArbiter: RequestArbiter = Locator.from(context).locate(RequestArbiter::class.java)
    private val dataManager: CommonDataManager = CommonDataManager.from(context)
    private val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    /**
     * Starts at FIRST and turns to SECOND only in showChooseAccount; its lowercase name is the
     * step label passed to analytics and the view.
     */
    private var step = Step.FIRST

    /**
     * Set only by handleAuthIntent, so onAccountChosen must follow a link that carried a token, or
     * reading it throws.
     */
    private lateinit var agToken: String

    override fun onAccountChosen(login: String) {
        analytics.qrWebLoginChooseAccountSelected(step.analytics)

        // The saved link token and the chosen login go into one command, which is run as an
        // authorized command for that login.
        QrAuthWebCommand(context, QrAuthWebCommand.Params(agToken, login)).let {
            AuthorizedCommandImpl.create(context, login, null, it).execute(requestArbiter)
        }.observe(Schedulers.mainThread(), QrAllowObserver(analytics, this))
    }

    override fun onChooseAccountCancelled() {
        analytics.qrWebLoginChooseAccountClosed(step.analytics)
    }

    override fun handleIntent(intent: Intent) {
        val qrAuthConfig = configRepository.configuration.qrAuthConfig

        if (qrAuthConfig.isEnabled) {
            val profiles = dataManager.profiles
            // Profiles are filtered before the size check below, which decides between account
            // choice and the no-accounts popup.
            MailboxProfile.filterUnauthorized(context, profiles)
            if (AuthenticatorConfig.getInstance().isAvailable && profiles.size > 0) {
                handleAuthIntent(intent)
            } else {
                analytics.qrWebLoginNoAccountsPopupShown()
                view.showNoAccounts()
            }
        } else {
            analytics.qrWebLoginFeatureDisabled()
            // The intent must carry a URI here, since a null one throws.
            view.openUrl(intent.data!!.toString())
            view.closeScreen()
        }
    }

    private fun handleAuthIntent(intent: Intent) {
        val action = intent.action
        val data = intent.data

        // Only a VIEW intent with a URI is handled; any other intent, or a link without a "t"
        // query parameter, starts no request and leaves the screen as it is.
        if (Intent.ACTION_VIEW == action && data != null) {
            val token = data.getQueryParameter("t")
            if (token != null) {
                agToken = token
                QrGetInfoCommand(context, QrGetInfoCommand.Params(token))
                        .execute(requestArbiter)
                        .observe(Schedulers.mainThread(), QrInfoObserver(analytics, this))
            }
        }
    }

    private fun showChooseAccount(agToken: String, email: String) {
        // A reply with an empty token keeps the label "first"; any non-empty token switches it to
        // "second" before it is logged and passed to the view.
        if (agToken.isNotEmpty()) {
            step = Step.SECOND
        }

        view.hideLoading()
        analytics.qrWebLoginChooseAccountShown(step.analytics)
        view.chooseAccount(email, step.analytics)
    }

    private fun showScreen() {
        view.showExpired(chooseScreen())
    }

    /**
     * Picks the screen the error popups lead back to: with at least one profile, MailPortal when
     * the portal is on and SlideStack when it is off; with no profiles, Login.
     */
    private fun chooseScreen(): QrWebLoginPresenter.View.Screen {
        return if (dataManager.profiles.size > 0) {
            if (portalManager.isPortalEnabled()) {
                QrWebLoginPresenter.View.Screen.MailPortal()
            } else {
                QrWebLoginPresenter.View.Screen.SlideStack()
            }
        } else {
            QrWebLoginPresenter.View.Screen.Login()
        }
    }

    private fun resetScreen() {
        view.hideLoading()
        view.showNetworkError(chooseScreen())
    }

    override fun detachView() {
        // Swapping in the no-op proxy lets observer callbacks that arrive after detaching run
        // without reaching the old view.
        view = createStubView()
    }

    override fun attachView(view: QrWebLoginPresenter.View) {
        this.view = view
    }

    // A detached view is replaced by a proxy that ignores every call.
    private fun createStubView(): QrWebLoginPresenter.View {
        val stubHandler = object : InvocationHandler {
            override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?) {
            }
        }
        return Proxy.newProxyInstance(QrWebLoginPresenter.View::class.java.classLoader, arrayOf(QrWebLoginPresenter.View::class.java), stubHandler) as QrWebLoginPresenter.View
    }

    private class QrInfoObserver(analytics: MailAppAnalytics, presenter: QrWebLoginPresenterImpl)
        : QrBaseObserver<QrWebLoginPresenterImpl, CommandStatus<*>>(presenter, analytics) {

        override fun onSuccess(result: CommandStatus.OK<*>) {
            (result.data as QrGetInfoCommand.Result).let {
                payload.showChooseAccount(it.token, it.login)
            }
        }

        override fun onTokenNotFound() {
            payload.showScreen()
        }

        override fun onListenerAttached(listener: QrWebLoginPresenterImpl) = listener.resetScreen()
    }

    private class QrAllowObserver(analytics: MailAppAnalytics, presenter: QrWebLoginPresenterImpl)
        : QrBaseObserver<QrWebLoginPresenterImpl, Any>(presenter, analytics) {

        override fun onSuccess(result: CommandStatus.OK<*>) {
            // The success event is logged with the current step label, and the reply data is cast
            // to String for the success view.
            payload.analytics.qrWebLoginSuccess(payload.step.analytics)
            payload.view.showSuccess(result.data as String)
        }

        override fun onTokenNotFound() {
            payload.showScreen()
        }

        override fun onListenerAttached(listener: QrWebLoginPresenterImpl) = listener.resetScreen()
    }

    private enum class Step {
        FIRST, SECOND;

        /**
         * The ENGLISH locale keeps the label the same on any device locale, so FIRST always
         * becomes "first".
         */
        val analytics: String = name.toLowerCase(Locale.ENGLISH)
    }
}
