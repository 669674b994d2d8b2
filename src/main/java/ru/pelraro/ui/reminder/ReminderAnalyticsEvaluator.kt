/*
 * Turns timestamps and reminder periods into short labels: half-hour slots, English weekday names,
 * signed relative-day buckets, period names and an active or outdated status. Each method stands
 * alone and reads calendar fields through TimeUtils.getCalendar.
 */
package ru.pelraro.ui.reminder

import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.utils.TimeUtils
import java.util.Calendar

class ReminderAnalyticsEvaluator {

    fun getTimeSlot(time: Long): String {
        val calendar = TimeUtils.getCalendar(time)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)

        return when {
            // For example, 14:10 gives "14:00-14:30" and 14:45 gives "14:30-15:00"; 23:45 is
            // handled apart so the slot ends at "00:00" rather than "24:00".
            minutes < 30 -> String.format("%02d:00-%02d:30", hour, hour)
            hour >= 23 -> "23:30-00:00"
            else -> String.format("%02d:30-%02d:00", hour, hour + 1)
        }
    }

    fun getWeekdayName(time: Long): String {
        val calendar = TimeUtils.getCalendar(time)
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "Sunday"
            Calendar.MONDAY -> "Monday"
            Calendar.TUESDAY -> "Tuesday"
            Calendar.WEDNESDAY -> "Wednesday"
            Calendar.THURSDAY -> "Thursday"
            Calendar.FRIDAY -> "Friday"
            Calendar.SATURDAY -> "Saturday"
            else -> "Unknown"
        }
    }

    fun getRelativeDaysLabel(time: Long, otherTime: Long): String {
        val diff = TimeUtils.getDaysBetween(time, otherTime)
        val label = when {
            diff < 1 -> "today"
            diff < 7 -> "${diff}_day"
            diff < 30 -> "${diff / 7}_week"
            // Weeks count 7 days and months 30, so a diff of 10 gives "1_week", 45 gives
            // "1_month", and 360 or more gives "year".
            diff < 30 * 12 -> "${diff / 30}_month"
            else -> "year"
        }
        // The minus sign is added only when diff is positive and time falls after otherTime, so a
        // 3-day diff with time later gives "-3_day".
        return if (diff <= 0 || time <= otherTime) label else "-$label"

    }

    fun getPeriodName(remindPeriod: RemindPeriod): String = when (remindPeriod.type) {
        RemindPeriod.Type.MORNING -> "morning"
        RemindPeriod.Type.AFTERNOON -> "afternoon"
        RemindPeriod.Type.EVENING -> "evening"
        RemindPeriod.Type.TOMORROW_MORNING -> "tomorrow_morning"
        RemindPeriod.Type.TOMORROW_AFTERNOON -> "tomorrow_afternoon"
        RemindPeriod.Type.TOMORROW_EVENING -> "tomorrow_evening"
        RemindPeriod.Type.WEEK -> "week"
        RemindPeriod.Type.ANOTHER -> "custom"
    }

    /**
     * Equal times count as active.
     */
    fun getStatus(time: Long, otherTime: Long) = if (time > otherTime) "outdated" else "active"
}
