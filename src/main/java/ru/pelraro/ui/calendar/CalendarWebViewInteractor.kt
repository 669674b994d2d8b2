/*
 * Adds calendar commands to WebViewInteractor: switching between agenda, day and month views,
 * scrolling to today, refreshing, clearing, and pushing a title, time and parameters. It also adds
 * setters that register callbacks for time, router state, event clicks, load and visibility
 * changes.
 */
package ru.pelraro.ui.calendar

import ru.pelraro.ui.webview.WebViewInteractor

interface CalendarWebViewInteractor : WebViewInteractor {

    fun openSettings()

    fun setTimeListener(onChangeTime: (Long) -> Unit)

    fun setRouterListener(onRouterStateChanged: (CalendarRouterState) -> Unit)

    fun showAgenda()

    fun showDay()

    fun showMonth()

    fun scrollToToday()

    fun setEventListener(onEventClicked: (eventTitle: String, eventDate: String) -> Unit)

    fun setLoadListener(onLoaded: () -> Unit)

    fun setVisibilityListener(onVisibilityChanged: (visible: Boolean) -> Unit)

    fun setCalendarTitle(title: String)

    fun sendParams(params: Map<String, Any>)

    fun clearCalendar()

    fun refresh()

    fun setSelectedTime(time: Long)

}
