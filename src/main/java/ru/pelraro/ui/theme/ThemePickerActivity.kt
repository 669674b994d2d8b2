/*
 * Hosts the theme picker as an authorized web view screen. It gives the base web view activity an
 * interactor built around its WebView and a presenter that loads the picker page. That presenter
 * gets the URL from the app configuration, plus the account login, the account-change flag and
 * analytics. The activity also acts as the presenter's view.
 */
package ru.pelraro.ui.theme

import android.content.Context
import android.webkit.WebView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.ThemePickerPresenter
import ru.pelraro.ui.webview.ThemePickerPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ThemePickerActivity")
class ThemePickerActivity : AbstractAuthorizedWebViewActivity<ThemePickerPresenter, WebViewInteractor>(), ThemePickerPresenter.View {
    /**
     * Ignores the title passed in and always shows the theme_picker string, so page titles
     * reported by the web content never reach the toolbar.
     */
    override fun showTitle(titleText: String?) {
        super.showTitle(getString(R.string.theme_picker))
    }
    /**
     * Reads themePickerUrl from the current configuration on every call, so the presenter starts
     * with whatever URL is configured at creation time. The activity is passed twice because it
     * serves two of the presenter's roles.
     */
    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): ThemePickerPresenter {
        val configurationRepository = ConfigurationRepository.from(applicationContext)
        val configuration = configurationRepository.configuration
        val themesLoadUrl = configuration.themePickerUrl
        val analytics = MailAppDependencies.analytics(applicationContext)
        return ThemePickerPresenterImpl(
                this,
                webViewInteractor,
                this,
                login,
                themesLoadUrl,
                shouldChangeAccount(),
                analytics
        )
    }
    /**
     * The WebView is passed through as given, even when it is null.
     */
    override fun createInteractor(view: WebView?): WebViewInteractor {
        return WebViewInteractorImpl(view)
    }
}
