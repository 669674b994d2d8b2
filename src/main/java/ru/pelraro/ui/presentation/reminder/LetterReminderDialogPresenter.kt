/*
 * Contract for the reminder-period dialog: the presenter loads periods into the View, echoes the
 * chosen one back, and records cancellation.
 */
package ru.pelraro.ui.presentation.reminder

import ru.pelraro.logic.reminder.RemindPeriod

interface LetterReminderDialogPresenter {

    interface View {

        fun showPeriods(periods: List<RemindPeriod>)

        fun showSelectedPeriod(remindPeriod: RemindPeriod)
    }

    fun loadRemindPeriods()

    fun onPeriodSelected(period: RemindPeriod)

    fun onCancelled()

    fun onDestroy()
}
