/*
 * Hosts a calendar web page inside the authorized web-view base activity and wires native controls
 * to it. The base class obtains the interactor and presenter through the two factory overrides,
 * which return CalendarWebViewInteractorImpl and CalendarPresenterImpl. The activity then builds
 * the bottom bar, toolbar and error view around the presenter. The presenter drives them back
 * through the CalendarPresenter.View callbacks. Each cast of presenter to CalendarPresenter relies
 * on createPresenter returning CalendarPresenterImpl.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout
import com.my.mail.R
import java.util.Date
import ru.pelraro.logic.navigation.UrlType
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.datepicker.DateTimePickerDialog
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CalendarActivity", logLevel = Level.D)
class CalendarActivity : AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(), CalendarPresenter.View, DateTimePickerDialog.DateTimePickerObserver {
    private val rootContainer: RelativeLayout by lazy {
        findViewById(R.id.web_view_root_container)
    }
    private var calendarToolbar: CalendarToolbar? = null
    private lateinit var bottomBar: BottomBarDelegate
    private lateinit var errorView: ErrorView

    override fun createPresenter(context: Context, interactor: WebViewInteractor, login: String): AuthorizedWebViewPresenter {
        // The cast succeeds only when the interactor came from createInteractor below.
        return createCalendarPresenter(context, interactor as CalendarWebViewInteractor, login)
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return createCalendarWebViewInteractor(webView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bottomBar is lateinit: updateDate, expandNavbar, collapseNavbar and the tab methods
        // throw if called before this line runs.
        bottomBar = BottomBarDelegate(this, presenter as CalendarPresenter)
        bottomBar.attach(rootContainer)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        updateDate()
        (presenter as CalendarPresenter).switchTab()
    }

    protected fun createCalendarPresenter(context: Context, webViewInteractor: CalendarWebViewInteractor, login: String): CalendarPresenter {
        return CalendarPresenterImpl(this,
            webViewInteractor, this,
            !todoMode,
            CalendarAnalytics(this),
            login, extraUrl2,
            shouldChangeAccount())
    }

    protected fun createCalendarWebViewInteractor(webView: WebView): CalendarWebViewInteractor = CalendarWebViewInteractorImpl(webView)

    override fun setupToolbar() {
        val toolbar: CustomToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val toolbarManager: ToolbarManager = ToolbarConfigurator().setupToolbar(this, toolbar)
        calendarToolbar = CalendarToolbar(this, toolbar, toolbarManager, presenter as CalendarPresenter, supportActionBar!!, supportFragmentManager)
        // errorView is first set here, so showError and hideLoading need setupToolbar to have run.
        errorView = ErrorView(this, presenter as CalendarPresenter, getWebView())
        errorView.addErrorView(rootContainer)
    }

    override fun setNavbarState(visible: Boolean, title: String) {
        // calendarToolbar stays null until setupToolbar runs, so toolbar updates before then are
        // silently dropped.
        calendarToolbar?.updateTitle(visible, title)
    }

    override fun expandNavbar() {
        bottomBar.expand()
    }

    override fun collapseNavbar() {
        bottomBar.collapse()
    }

    override fun showExitConfirm() {
        finish()
    }

    /**
     * Back presses go to the presenter instead of the default handling; the activity closes here
     * only if showExitConfirm is called.
     */
    override fun onBackPressed() {
        (presenter as CalendarPresenter).onBackPressed()
    }

    override fun showPage() {
        calendarToolbar?.setupMenu()
    }

    override fun onPageStarted(url: String) {}

    override fun onPageFinished(url: String) {}

    override fun updateDate() {
        calendarToolbar?.refreshSpinner()
        bottomBar.updateCalendarIcon()
    }

    override fun showRoute(routerState: CalendarRouterState) {
        calendarToolbar?.selectScale(routerState)
    }

    override fun showTasksTab() {
        bottomBar.selectTasks()
    }

    override fun showCalendarTab() {
        bottomBar.selectCalendar()
    }

    override fun showError(title: String, description: String) {
        errorView.showError(title, description)
    }

    override fun hideLoading() {
        errorView.hideError()
    }

    override fun onDateTimeSelected(startDate: Date, selectedDate: Date, tabName: String?) {
        (presenter as CalendarPresenter).setDate(selectedDate.time)
    }

    private val extraUrl2: String
        get() = intent.getStringExtra("extra_url") ?: throw IllegalArgumentException("Extra url must not be null!")
    private val todoMode: Boolean
        get() = intent.getBooleanExtra("EXTRA_OPEN_TODO", false) || extraUrlType == UrlType.TODO.type

    companion object
}
