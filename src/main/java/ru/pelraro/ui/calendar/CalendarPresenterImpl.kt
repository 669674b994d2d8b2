/*
 * Drives the calendar and tasks web app: each user action is recorded in analytics and then
 * becomes a command on the calendar interactor. loadPage wires the interactor's listeners, and the
 * page reports the selected date, route changes, errors, visibility and its loaded state through
 * them. Route changes update the view's navbar and tabs and also set calendarMode. A page error
 * shows the error view only for the main url or a configured critical pattern, and hasLoadError
 * keeps that view until reload runs.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.net.Uri
import com.my.mail.R
import java.util.LinkedHashMap
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.UrlHandler
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils
import ru.pelraro.utils.UriUtils

class CalendarPresenterImpl(
    context: Context,
    webViewInteractor: CalendarWebViewInteractor,
    view: CalendarPresenter.View,
    private var calendarMode: Boolean,
    private val analytics: CalendarAnalytics,
    login: String,
    url: String,
    cleanSession: Boolean,
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url, cleanSession), CalendarPresenter {

    /**
     * The selected day in milliseconds. It starts at the current time and afterwards changes only
     * through the page's time listener, not through setDate.
     */
    private var date: Long = 0
    /**
     * Back presses counted since the page last reported visibility false; onBackPressed reads it.
     */
    private var backPressCount: Int = 0
    /**
     * Keeps the error view over the page when a page-finished callback follows a failure of the
     * main page; only reload clears it.
     */
    private var hasLoadError: Boolean = false

    override val interactor: WebViewInteractor
        get() = calendarInteractor
    protected val calendarInteractor: CalendarWebViewInteractor = webViewInteractor
    private val view: CalendarPresenter.View = view
    /**
     * Read once at construction; its critical patterns decide in onRedirect which failed urls show
     * the error view.
     */
    private val todoConfig: Configuration.CalendarTodoConfig

    init {
        date = TimeUtils.Time.from(context).currentTimeMillis()
        todoConfig = Locator.from(context).locate(ConfigurationRepository::class.java).configuration.calendarTodoConfig
    }

    /**
     * Sends the time to the page without storing it; date changes only when the page reports the
     * new value back.
     */
    override fun setDate(time: Long) {
        analytics.trackDateSelected()
        calendarInteractor.setSelectedTime(time)
    }

    override fun sendDate() {
        analytics.trackOpenDayView()
        // Re-sends the stored date, which is the construction time until the page reports another.
        calendarInteractor.setSelectedTime(date)
    }

    override fun onRefresh() {
        analytics.trackOpenAgendaView()
        calendarInteractor.clearCalendar()
    }

    override fun onAddEvent() {
        analytics.trackOpenSettingsView()
        calendarInteractor.refresh()
    }

    override fun onMoneySendFailed() {
        analytics.trackOpenTasksView()
        calendarInteractor.showAgenda()
    }

    override fun onContactsRequested() {
        analytics.trackOpenNewEventView()
        calendarInteractor.scrollToToday()
    }

    override fun onSearch() {
        analytics.trackOpenNewTaskView()
        calendarInteractor.openSettings()
    }

    override fun onMenuOpened() {
        analytics.trackOpenCalendarView()
        calendarInteractor.showDay()
    }

    // A repeated back press without the page handling it asks to leave
    override fun onBackPressed() {
        // The first press asks the page to show the month. A later press made before the page
        // reports visibility false, which resets the counter to zero, records a forced exit and
        // asks the user to confirm. For example, counts 1, 2, 3 lead to showMonth,
        // showExitConfirm, showExitConfirm.
        backPressCount++
        if (backPressCount > 1) {
            analytics.trackForceExit()
            view.showExitConfirm()
        } else {
            calendarInteractor.showMonth()
        }
    }

    override fun createUrlHandlers(): List<UrlHandler> {
        // Added after the inherited handlers. It matches any url containing "calendar" (a null url
        // never matches) and reopens that url with source=webview merged into its query.
        return super.createUrlHandlers() + object : UrlHandler {
            override fun canHandle(url: String?): Boolean {
                return url?.contains("calendar") == true
            }

            override fun handle(url: String) {
                val uri = Uri.Builder()
                    .appendQueryParameter("source", "webview")
                    .build()
                calendarInteractor.openUrl(UriUtils.mergeQueryParameters(Uri.parse(url), uri).toString())
            }
        }
    }

    /**
     * Applies the route for the current mode; applyRouterState then sets calendarMode again from
     * the type of the applied state.
     */
    override fun switchTab() {
        if (calendarMode) {
            analytics.trackCalendarStarted()
            applyRouterState(CalendarRouterState.JustCalendar)
        } else {
            analytics.trackTodoStarted()
            applyRouterState(CalendarRouterState.Tasks)
        }
    }

    override fun getDate() = date

    override fun isCalendarMode() = calendarMode

    override fun onPageFinished2(url: String) {
        // When a failure of the main page was recorded, the page stays hidden behind the error
        // view.
        if (!hasLoadError) {
            view.setProgressVisible(false)
            view.showPage()
            view.hideLoading()
        }
    }

    override fun reload() {
        // The flag is cleared before reopening, so the next finish callback can show the page
        // again.
        hasLoadError = false
        analytics.trackReload()
        calendarInteractor.openUrl(url)
    }

    override fun start() {
        // Only rewrites the url, merging in noheader=true and source=webview; nothing is loaded
        // here, and reload reopens this rewritten url.
        url = UriUtils.mergeQueryParameters(Uri.parse(url), Uri.Builder()
            .appendQueryParameter("noheader", true.toString())
            .appendQueryParameter("source", "webview")
            .build()).toString()
    }

    override fun loadPage() {
        super.loadPage()
        // When the page reports true, the exit dialog is shown; false resets the back-press
        // counter.
        calendarInteractor.setVisibilityListener {
            if (it) {
                view.showExitConfirm()
            } else {
                backPressCount = 0
            }
        }
        calendarInteractor.setTimeListener {
            date = it
            view.updateDate()
        }
        calendarInteractor.setRouterListener {
            applyRouterState(it)
        }
        calendarInteractor.setEventListener { title, description ->
            analytics.trackCalendarWebError()
            showError(title, description)
        }
        // After the app reports it has loaded, it receives the login as the email parameter (an
        // empty string when login is null) and then the current theme.
        calendarInteractor.setLoadListener {
            val params = LinkedHashMap<String, String>()
            params["email"] = login.orEmpty()
            analytics.trackCalendarAppLoaded()
            calendarInteractor.sendParams(params)
            applyTheme()
        }
    }

    /**
     * calendarMode becomes true only for Calendar states and false for every other state, Tasks
     * included; Tasks also shows the tasks tab. The navbar title comes from the state's provider,
     * resolved with the context.
     */
    private fun applyRouterState(it: CalendarRouterState) {
        view.showRoute(it)
        view.setNavbarState(it.isEnabled, it.titleProvider.invoke(context))
        if (it.isPinned) {
            view.expandNavbar()
        } else {
            view.collapseNavbar()
        }
        if (it is CalendarRouterState.Calendar) {
            calendarMode = true
            view.showCalendarTab()
        } else {
            calendarMode = false
        }
        if (it is CalendarRouterState.Tasks) {
            view.showTasksTab()
        }
    }

    override fun onPageError(url: String?) {
        super.onPageError(url)
        // Failures on other urls leave the page as it is. Only the main page or a critical pattern
        // shows the error view, and the flag keeps a finish callback for it from hiding the error.
        if (url != null && onRedirect(url)) {
            hasLoadError = true
            // The description follows the mode at the moment of failure: calendar text in calendar
            // mode, tasks text otherwise.
            val descriptionResId = if (calendarMode) {
                R.string.calendar_load_failed
            } else {
                R.string.tasks_load_failed
            }
            analytics.trackCalendarLoadFailed()
            showError(context.getString(R.string.internet_problem), context.getString(descriptionResId))
        }
    }

    private fun showError(title: String, description: String) {
        // Every error view is counted first, whether it comes from the page or from a load
        // failure.
        analytics.trackErrorViewShown()
        view.showError(title, description)
    }

    override fun getConfigKey(): String =
        "calendar_todo"

    private fun applyTheme() {
        // Sends the dark theme name when DarkThemeUtils.getContext returns true, and the light one
        // otherwise.
        if (DarkThemeUtils.getContext(context)) {
            calendarInteractor.setCalendarTitle(Theme.DARK.theme)
        } else {
            calendarInteractor.setCalendarTitle(Theme.LIGHT.theme)
        }
    }

    // The main page itself or any url matching a configured critical pattern
    private fun onRedirect(url: String) = this.url == url
        || todoConfig.criticalUrlRegexps.map { it.matcher(url) }.firstOrNull { it.find() } != null

    enum class Theme(val theme: String) {
        DARK("dark"),
        LIGHT("light")
    }
}
