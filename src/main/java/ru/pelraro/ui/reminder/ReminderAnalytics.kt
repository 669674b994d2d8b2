/*
 * Declares the events reminder screens report; each takes the current time, and most also take
 * mailTime, which is nullable where a mail may have none.
 */
package ru.pelraro.ui.reminder

import ru.pelraro.logic.reminder.RemindPeriod

interface ReminderAnalytics {
    fun trackOpen(time: Long)
    fun trackDelay(time: Long, mailTime: Long)
    fun trackReminder(time: Long, mailTime: Long?)
    fun trackPeriodSelected(time: Long, period: RemindPeriod)
    fun trackDateRange(name: String, time: Long, mailTime: Long)
    fun trackCancel(time: Long)
    fun trackRemoval(time: Long, mailTime: Long?)
    fun trackUpdate(time: Long, mailTime: Long?)
}
