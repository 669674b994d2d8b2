/*
 * Hosts the QR web-login flow as a thin view for QrWebLoginPresenter: it shows only a spinner,
 * passes the launching intent to the presenter and turns the presenter's results into navigation.
 * Account choice runs through ChooseAccountActivity and comes back in onActivityResult. Success,
 * missing accounts, expiry and network errors each start a target activity with a serializable
 * popup callback and close this one. The presenter outlives configuration changes by being
 * returned as the non-configuration instance and reattached in onCreate, while onDestroy detaches
 * the view.
 */
package ru.pelraro.ui.auth.qr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.qr.popup.QrExpiredPopup
import ru.pelraro.ui.auth.qr.popup.QrNetworkErrorPopup
import ru.pelraro.ui.auth.qr.popup.QrNoAccountsPopup
import ru.pelraro.ui.auth.qr.popup.QrWebLoginSuccessPopup
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.ChooseAccountActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.chrometabs.CustomTab
import ru.pelraro.webcomponent.chrometabs.OpenMode

@LogConfig(logLevel = Level.D, logTag = "QrWebLoginActivity")
class QrWebLoginActivity : AppCompatActivity(), QrWebLoginPresenter.View {
    /**
     * Set in every onCreate branch, either retained from before a configuration change or newly
     * created.
     */
    private lateinit var presenter: QrWebLoginPresenter
    private lateinit var loadingView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The spinner is the whole content view and starts visible; hideLoading and showLoading
        // toggle it.
        loadingView = createLoadingView()
        setContentView(loadingView)
        // The intent is handled on first creation, or when no retained presenter survived, so a
        // configuration change does not start the flow again.
        if (savedInstanceState == null) {
            presenter = QrWebLoginPresenterImpl(applicationContext, this).also { it.handleIntent(intent) }
        } else {
            lastCustomNonConfigurationInstance?.also { lastInstance ->
                presenter = lastInstance as QrWebLoginPresenter
                presenter.attachView(this)
            } ?: run {
                presenter = QrWebLoginPresenterImpl(applicationContext, this).also { it.handleIntent(intent) }
            }
        }
        ToolbarConfigurator().apply {
            setupNavigationToolbar(this@QrWebLoginActivity, CustomToolbar(this@QrWebLoginActivity))
        }
        StatusBarConfigurator.applyDefault(this)
    }

    override fun showNoAccounts() {
        startScreen(MailRuLoginActivity::class.java, ShowNoAccountsPopup())
    }

    override fun showSuccess(login: String) {
        startScreen(
            if (Locator.locate(this, PortalManager::class.java).isMailPortalEnabled())
                MailPortalActivity::class.java
            else
                SlideStackActivity::class.java,
            ShowSuccessPopup(login)
        )
    }

    override fun showExpired(where: QrWebLoginPresenter.View.Screen) {
        startScreen(where.targetActivity, ShowQrExpiredPopup())
    }

    /**
     * Handing the presenter to the framework here is what lets onCreate pick it up again through
     * lastCustomNonConfigurationInstance.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = presenter

    override fun showNetworkError(where: QrWebLoginPresenter.View.Screen) {
        startScreen(where.targetActivity, ShowNetworkErrorPopup())
    }

    private fun startScreen(target: Class<*>, callback: ActivityCallback) {
        startActivity(Intent(this, target).apply {
            // The callback travels as a Serializable extra under extra_callback, and finishing
            // right after keeps this screen out of the back stack.
            putExtra("extra_callback", callback as Serializable)
        })
        finish()
    }

    override fun onDestroy() {
        // Detached on every destroy, including one for a configuration change; the next instance
        // attaches itself again in onCreate.
        presenter.detachView()
        super.onDestroy()
    }

    override fun chooseAccount(page: String, step: String) {
        val intent = Intent(this, ChooseAccountActivity::class.java).apply {
            // Extras mark the chooser for the QR action, turn should_filter_domains off, set
            // allow_single_choose, give a one-space toolbar_text and pass page and step through
            // unchanged.
            putExtra(getString(R.string.extra_action), ChooseAccountActivity.Action.QR.name)
            putExtra(getString(R.string.should_filter_domains), false)
            putExtra("extra_page", page)
            putExtra("allow_single_choose", true)
            putExtra("toolbar_text", " ")
            putExtra("step", step)
            putExtra("header_text", getString(R.string.qr_choose_account))
        }
        startActivityForResult(intent, RequestCode.CHOOSE_ACCOUNT.id())
    }

    /**
     * Not part of the presenter's View; in this code it is called only when an account comes back
     * from the chooser.
     */
    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun openUrl(url: String) {
        try {
            // Started from the application context with the new-task flag; any exception from
            // building or launching the tab shows an error toast instead.
            CustomTab(url)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withOpenMode(OpenMode.CUSTOM_TAB).run {
                    launch(applicationContext)
                }
        } catch (e: Exception) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show()
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.CHOOSE_ACCOUNT.id()) {
            // An OK result with data shows the spinner while the presenter handles the chosen
            // login; any other result, including OK without data, tells the presenter the choice
            // was cancelled and closes this screen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                showLoading()
                // The chooser must return ACCOUNT_LOGIN on success, since the non-null assertion
                // throws otherwise.
                val accountLogin = data.getStringExtra(ChooseAccountActivity.ACCOUNT_LOGIN)!!
                presenter.onAccountChosen(accountLogin)
            } else {
                presenter.onChooseAccountCancelled()
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun createLoadingView(): View =
        FrameLayout(this, null, 0)
            .apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                addView(
                    ProgressBar(this@QrWebLoginActivity),
                    FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER }
                )
            }

    /**
     * Each of the four callbacks below shows one popup through LeelooPopupDialog.showPopup on
     * whatever activity performs it; only ShowSuccessPopup carries state, the login.
     */
    class ShowNoAccountsPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.showPopup(activity, QrNoAccountsPopup.newInstance())
        }
    }

    class ShowSuccessPopup(val login: String) : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.showPopup(activity, QrWebLoginSuccessPopup.newInstance(login))
        }
    }

    class ShowQrExpiredPopup() : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.showPopup(activity, QrExpiredPopup.newInstance())
        }
    }

    class ShowNetworkErrorPopup() : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.showPopup(activity, QrNetworkErrorPopup.newInstance())
        }
    }
}
