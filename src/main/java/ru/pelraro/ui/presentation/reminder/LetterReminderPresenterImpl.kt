/*
 * Presents a message's reminder, keeping the last reminder time reported through
 * onReminderTimeChanged and mapping every time it shows or saves through computeReminderTime,
 * which clamps it to no earlier than now plus delayMillis. Showing a reminder goes to the view,
 * saving or clearing goes to DataManager's snooze for messageId, and most actions also log to
 * analytics.
 */
package ru.pelraro.ui.presentation.reminder

import java.util.Calendar
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

internal class LetterReminderPresenterImpl(private val view: LetterReminderPresenter.View,
                                           private val timeProvider: TimeProvider,
                                           private val dataManager: DataManager,
                                           private val messageId: String,
                                           private val delayMillis: Long,
                                           private val analytics: ReminderAnalytics)
    : LetterReminderPresenter,
        LetterReminderPresenter.MessageInfoObserver {

    /**
     * Null until the first onReminderTimeChanged; zero or less means no reminder is set.
     */
    private var reminderTime: Long? = null

    override fun showCurrentReminder() {
        if (reminderTime?.takeIf { it > 0 } != null) {
            view.showReminder(computeReminderTime(reminderTime), delayMillis)
            analytics.trackUpdate(timeProvider.currentTimeMillis(), reminderTime)
        } else {
            view.showEmptyReminder()
            analytics.trackOpen(timeProvider.currentTimeMillis())
        }
    }

    override fun showReminder(time: Long) {
        view.showReminder(computeReminderTime(time), delayMillis)
    }

    /**
     * Same store as saveReminder, but also logs the delay to analytics with the unclamped time.
     */
    override fun setReminder(time: Long) {
        dataManager.updateSnooze(messageId, computeReminderTime(time))
        analytics.trackDelay(timeProvider.currentTimeMillis(), time)
    }

    override fun saveReminder(time: Long) {
        dataManager.updateSnooze(messageId, computeReminderTime(time))
    }

    override fun showSavedReminder() {
        // If no time was ever reported, reminderTime is null and the view gets now plus
        // delayMillis.
        view.showReminder(computeReminderTime(reminderTime), delayMillis)
        analytics.trackReminder(timeProvider.currentTimeMillis(), reminderTime)
    }

    override fun cancelReminder() {
        dataManager.clearSnooze(messageId)
        analytics.trackRemoval(timeProvider.currentTimeMillis(), reminderTime)
    }

    override fun onReminderTimeChanged(time: Long) {
        // Repeated reports of the same time are ignored, so the view and analytics react only to
        // changes.
        if (reminderTime == null || time != reminderTime) {
            reminderTime = time
            if (time <= 0) {
                view.hideReminder()
                view.isReminderEnabled = false
            } else {
                val fromCalendar = TimeUtils.toCalendar(timeProvider.currentTimeMillis())
                val fromYear = fromCalendar.get(Calendar.YEAR)
                val reminderCalendar = Calendar.getInstance().apply {
                    timeInMillis = time
                }
                val toYear = reminderCalendar.get(Calendar.YEAR)
                // A reminder already in the past is still shown but flagged, and the reminder
                // switch is disabled for it.
                val retroTime = fromCalendar.timeInMillis > time
                view.showReminderDetails(time, fromYear != toYear, retroTime)
                view.isReminderEnabled = !retroTime
                analytics.trackDateRange(messageId, fromCalendar.timeInMillis, reminderCalendar.timeInMillis)
            }
        }
    }


    // The reminder is never set earlier than the current time plus the minimal delay.
    private fun computeReminderTime(reminder: Long?): Long {
        val minTime = timeProvider.currentTimeMillis() + delayMillis
        // E.g. now 1000, delay 300: a reminder of 1200 becomes 1300, 2000 stays 2000, null becomes
        // 1300.
        return reminder?.takeIf { it >= minTime } ?: minTime
    }
}
