/*
 * Drives the reminder-period dialog by building the period list from one clock reading, showing
 * selections back to the view and reporting selections and cancels to analytics.
 */
package ru.pelraro.ui.presentation.reminder

import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider

internal class LetterReminderDialogPresenterImpl(private val view: LetterReminderDialogPresenter.View,
                                                 private val timeProvider: TimeProvider,
                                                 private val reminderPeriodsProvider: ReminderPeriodsProvider,
                                                 private val analytics: ReminderAnalytics) : LetterReminderDialogPresenter {

    /**
     * Stays null until onCancelled sets it to true; nothing here resets it to false.
     */
    var isCancelled: Boolean? = null
        private set

    override fun loadRemindPeriods() {
        // Reading the clock once keeps all four periods relative to the same instant, shown in the
        // order current, tomorrow, week, another.
        val now = timeProvider.currentTimeMillis()
        view.showPeriods(listOf(reminderPeriodsProvider.getCurrentPeriod(now),
                reminderPeriodsProvider.getTomorrowPeriod(now),
                reminderPeriodsProvider.getWeekPeriod(now),
                reminderPeriodsProvider.getAnotherPeriod(now)))
    }

    override fun onPeriodSelected(period: RemindPeriod) {
        view.showSelectedPeriod(period)
        analytics.trackPeriodSelected(timeProvider.currentTimeMillis(), period)
    }

    override fun onCancelled() {
        isCancelled = true
        analytics.trackCancel(timeProvider.currentTimeMillis())
    }

    override fun onDestroy() {
    }
}
