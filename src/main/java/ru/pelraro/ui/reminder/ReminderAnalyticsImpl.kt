/*
 * Turns reminder interactions into analytics calls. Each track method converts the current and
 * chosen timestamps into text labels through one shared ReminderAnalyticsEvaluator (status, time
 * slot, weekday name, relative-day label) and passes them with fixed action and source strings to
 * MailAppAnalytics. trackDateRange works differently: it wraps the labels in a
 * ReminderShownAnalyticEvent and hands that, with the message id, to the optional
 * AnalyticsProvider, which reports it later through report(context). The analytics instance is
 * fetched once at construction, so the Context must be usable then.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId
import ru.pelraro.ui.fragments.mailbox.AnalyticsProvider

class ReminderAnalyticsImpl(context: Context, private val analyticsProvider: AnalyticsProvider?) : ReminderAnalytics {
    /**
     * Resolved once from the constructor's context and used by every track method except
     * trackDateRange.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    private val evaluator = ReminderAnalyticsEvaluator()

    override fun trackDateRange(messageId: String, timeNow: Long, timeSelected: Long) {
        // With no provider the shown event is dropped. The labels are computed here from the
        // timestamps, and only the reporting is left to the provider.
        analyticsProvider?.sendEvent(AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN,
            ReminderShownAnalyticEvent(
                state = evaluator.getStatus(timeNow, timeSelected),
                currentTime = evaluator.getTimeSlot(timeNow),
                currentDayOfWeek = evaluator.getWeekdayName(timeNow),
                reminderTime = evaluator.getTimeSlot(timeSelected),
                reminderDate = evaluator.getRelativeDaysLabel(timeNow, timeSelected)
            ),
            messageId)
    }

    /**
     * No time is chosen yet when the reminder is added from the dots menu, so only the current
     * slot and weekday go with the "add" action.
     */
    override fun trackOpen(timeNow: Long) = analytics.letterReminderAction(
        "add",
        "dots",
        evaluator.getTimeSlot(timeNow),
        evaluator.getWeekdayName(timeNow)
    )

    override fun trackReminder(timeNow: Long, timeSelected: Long?) {
        // A null selection means there is no reminder to describe, so nothing is reported.
        timeSelected?.let {
            analytics.letterReminderAction(
                "change",
                evaluator.getStatus(timeNow, it),
                "plate",
                evaluator.getTimeSlot(timeNow),
                evaluator.getWeekdayName(timeNow),
                evaluator.getTimeSlot(it),
                evaluator.getRelativeDaysLabel(timeNow, it)
            )
        }
    }

    override fun trackUpdate(timeNow: Long, timeSelected: Long?) {
        // This is the same payload as trackReminder, but the source is "dots" instead of "plate".
        timeSelected?.let {
            analytics.letterReminderAction(
                "change",
                evaluator.getStatus(timeNow, it),
                "dots",
                evaluator.getTimeSlot(timeNow),
                evaluator.getWeekdayName(timeNow),
                evaluator.getTimeSlot(it),
                evaluator.getRelativeDaysLabel(timeNow, it)
            )
        }
    }

    override fun trackRemoval(timeNow: Long, timeSelected: Long?) {
        // The "close" action is sent with the "plate" source. As in the change methods, nothing is
        // reported when timeSelected is null.
        timeSelected?.let {
            analytics.letterReminderAction(
                "close",
                evaluator.getStatus(timeNow, it),
                "plate",
                evaluator.getTimeSlot(timeNow),
                evaluator.getWeekdayName(timeNow),
                evaluator.getTimeSlot(it),
                evaluator.getRelativeDaysLabel(timeNow, it)
            )
        }
    }

    override fun trackPeriodSelected(timeNow: Long, period: RemindPeriod) = analytics.letterReminderDialogAction(
        evaluator.getPeriodName(period),
        evaluator.getTimeSlot(timeNow),
        evaluator.getWeekdayName(timeNow)
    )

    /**
     * Four values are sent: the current slot and weekday, then the chosen slot and the
     * relative-day label.
     */
    override fun trackDelay(timeNow: Long, timeSelected: Long) = analytics.letterReminderDialogAction(
        evaluator.getTimeSlot(timeNow),
        evaluator.getWeekdayName(timeNow),
        evaluator.getTimeSlot(timeSelected),
        evaluator.getRelativeDaysLabel(timeNow, timeSelected)
    )

    /**
     * "close" sits where trackPeriodSelected puts the period name, so a cancel is reported as a
     * dialog action of its own kind.
     */
    override fun trackCancel(timeNow: Long) = analytics.letterReminderDialogAction(
        "close",
        evaluator.getTimeSlot(timeNow),
        evaluator.getWeekdayName(timeNow)
    )

    /**
     * Holds labels already computed when the reminder was shown, so a delayed report still
     * describes that moment rather than the time of reporting.
     */
    class ReminderShownAnalyticEvent(
        private val state: String,
        private val currentTime: String,
        private val currentDayOfWeek: String,
        private val reminderTime: String,
        private val reminderDate: String) : AnalyticEvent {
        // Analytics is looked up from the context passed at report time, not taken from the outer
        // class.
        override fun report(context: Context) = MailAppDependencies.analytics(context).letterReminderView(
            state,
            currentTime,
            currentDayOfWeek,
            reminderTime,
            reminderDate
        )
    }
}
