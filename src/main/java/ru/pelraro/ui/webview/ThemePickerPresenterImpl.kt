/*
 * Presents the theme picker web page and applies the theme that the page redirects with. It
 * extends the authorized web view presenter with a theme URL handler that calls onRedirect. That
 * method stores the theme, sends an update command for the current login, reports the choice to
 * analytics and closes the screen.
 */
package ru.pelraro.ui.webview

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.ui.webview.handler.ThemePickerUrlHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "ThemePickerPresenterImpl", logLevel = Level.D)
internal class ThemePickerPresenterImpl(
        context: Context,
        interactor: WebViewInteractor,
        private val view: ThemePickerPresenter.View,
        login: String,
        url: String,
        allowAllHosts: Boolean,
        private val analytics: MailAppAnalytics
) : AuthorizedWebViewPresenterImpl(context, interactor, view, login, url, allowAllHosts),
        ThemePickerPresenter,
        ThemePickerUrlHandler.ResultReceiver {

    companion object {
        private val log = Log.getLog(ThemePickerPresenterImpl::class.java)
    }

    override val dataManager: DataManager
        get() = CommonDataManager.from(context) as DataManager

    override fun createUrlHandlers(): List<UrlHandler> {
        val createLoginPickerUrlHandlers = super.createUrlHandlers().toMutableList()
        // The theme handler is appended after the handlers from the base class.
        createLoginPickerUrlHandlers.add(ThemePickerUrlHandler(this))
        return createLoginPickerUrlHandlers
    }

    override fun onRedirect(theme: String) {
        val login = dataManager.currentLogin
        // Without a current login the theme is neither stored nor sent, but the selection is still
        // reported and the screen still closes.
        if (login != null) {
            dataManager.setCurrentTheme(theme)
            UpdateMailboxThemeCmd(context, login, theme)
                    .execute(Locator.locate(context, RequestArbiter::class.java) as ExecutorSelector)
        }
        analytics.onThemeSelected(theme)
        view.closeScreen()
    }
}
