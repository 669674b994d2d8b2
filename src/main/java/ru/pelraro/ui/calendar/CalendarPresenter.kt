/*
 * Contract between the calendar screen and its presenter, built on the authorized web view pair.
 * The view forwards user actions and back presses, and the presenter drives the page and pushes
 * date, route, navbar, tab and error changes back.
 */
package ru.pelraro.ui.calendar

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

interface CalendarPresenter : AuthorizedWebViewPresenter {
    fun setDate(time: Long)
    fun sendDate()
    fun onAddEvent()
    fun onRefresh()
    fun onMoneySendFailed()
    fun onContactsRequested()
    fun onSearch()
    fun onMenuOpened()
    fun reload()
    fun onBackPressed()
    fun switchTab()
    fun getDate(): Long
    fun isCalendarMode(): Boolean

    interface View : AuthorizedWebViewPresenter.View {
        fun showExitConfirm()
        fun showPage()
        fun updateDate()
        fun showTasksTab()
        fun showCalendarTab()
        fun hideLoading()
        fun showError(title: String, description: String)
        fun showRoute(state: CalendarRouterState)
        fun setNavbarState(enabled: Boolean, title: String)
        fun expandNavbar()
        fun collapseNavbar()
        /**
         * Both page callbacks have empty default bodies, so a view implements them only when
         * needed.
         */
        fun onPageStarted(url: String) {}
        fun onPageFinished(url: String) {}
    }
}
