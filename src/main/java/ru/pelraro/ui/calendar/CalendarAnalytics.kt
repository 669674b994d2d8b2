/*
 * Wraps the app analytics object with one tracking method per calendar event. Each method forwards
 * to exactly one MailAppAnalytics call with no arguments or extra logic. CalendarActivity hands an
 * instance to the presenter it creates.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

class CalendarAnalytics(context: Context) {

    /**
     * Resolved once from MailAppDependencies at construction, so every track call reuses the same
     * instance.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    fun trackCalendarStarted() {
        analytics.onCalendarStarted()
    }

    fun trackTodoStarted() {
        analytics.onTodoStarted()
    }

    fun trackDateSelected() {
        analytics.onDateSelected()
    }

    fun trackOpenDayView() {
        analytics.onOpenDayView()
    }

    fun trackOpenAgendaView() {
        analytics.onOpenAgendaView()
    }

    fun trackOpenSettingsView() {
        analytics.onOpenSettingsView()
    }

    fun trackOpenTasksView() {
        analytics.onOpenTasksView()
    }

    fun trackOpenNewEventView() {
        analytics.onOpenNewEventView()
    }

    fun trackOpenNewTaskView() {
        analytics.onOpenNewTaskView()
    }

    fun trackOpenCalendarView() {
        analytics.onOpenCalendarView()
    }

    fun trackCalendarWebError() {
        analytics.onCalendarWebError()
    }

    fun trackCalendarLoadFailed() {
        analytics.onCalendarLoadFailed()
    }

    fun trackErrorViewShown() {
        analytics.onErrorViewShown()
    }

    fun trackForceExit() {
        analytics.onForceExit()
    }

    /**
     * Unlike its siblings, forwards to reload rather than an on-prefixed method.
     */
    fun trackReload() {
        analytics.reload()
    }

    fun trackCalendarAppLoaded() {
        analytics.onCalendarAppLoaded()
    }
}
