/*
 * Turns a timestamp into reminder suggestions: the next part of today, the same part tomorrow, the
 * same part a week later, or a fixed shift. Each day part starts at a configured hour, but its
 * switch point comes offsetMinutes earlier, so a part counts as passed a little before its hour.
 * Every method clones the calendar before changing it, so calls share no mutable state.
 */
package ru.pelraro.logic.reminder

import java.util.Calendar

import ru.pelraro.utils.TimeUtils

/**
 * Thresholds are tested in the order morning, afternoon, evening, so the three hours must ascend
 * for every branch to be reachable.
 */
class ReminderPeriodsProvider(private val morningHour: Int,
                              private val afternoonHour: Int,
                              private val eveningHour: Int,
                              private val offsetMinutes: Int,
                              private val shiftMillis: Long) {

    /**
     * Picks the first day part whose adjusted start is still ahead. With morning 9 and offset 30,
     * 08:29 (509 minutes) gives MORNING at 09:00 today, while 08:30 (510) already gives AFTERNOON.
     */
    fun getCurrentPeriod(time: Long): RemindPeriod {
        val calendar = TimeUtils.toCalendar(time)

        val currentMinutes = minutesOfDay(calendar)
        // Once the evening threshold has passed, the result is the morning time shifted by
        // TimeUtils.addDay and formatted with the weekday.
        return when {
            currentMinutes < toAdjustedMinutes(morningHour) -> RemindPeriod(RemindPeriod.Type.MORNING, RemindPeriod.DateFormat.TIME_OF_DAY, withTimeOfDay(calendar, morningHour))
            currentMinutes < toAdjustedMinutes(afternoonHour) -> RemindPeriod(RemindPeriod.Type.AFTERNOON, RemindPeriod.DateFormat.TIME_OF_DAY, withTimeOfDay(calendar, afternoonHour))
            currentMinutes < toAdjustedMinutes(eveningHour) -> RemindPeriod(RemindPeriod.Type.EVENING, RemindPeriod.DateFormat.TIME_OF_DAY, withTimeOfDay(calendar, eveningHour))
            else -> RemindPeriod(RemindPeriod.Type.MORNING, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME, TimeUtils.addDay(withTimeOfDay(calendar, morningHour)))
        }
    }

    fun getTomorrowPeriod(time: Long): RemindPeriod {
        val calendar = TimeUtils.toCalendar(time)

        val currentMinutes = minutesOfDay(calendar)

        // The type names the day part that is current now, and it matches the hour
        // getPeriodStartHour picks below. For example, 10:00 with afternoon 13 and offset 30 (600
        // < 750) gives TOMORROW_MORNING.
        val type = when {
            currentMinutes < toAdjustedMinutes(afternoonHour) -> RemindPeriod.Type.TOMORROW_MORNING
            currentMinutes < toAdjustedMinutes(eveningHour) -> RemindPeriod.Type.TOMORROW_AFTERNOON
            else -> RemindPeriod.Type.TOMORROW_EVENING
        }
        return RemindPeriod(type, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME, TimeUtils.addDay(withTimeOfDay(calendar, getPeriodStartHour(calendar))))
    }

    fun getWeekPeriod(time: Long): RemindPeriod {
        val calendar = TimeUtils.toCalendar(time)
        return RemindPeriod(RemindPeriod.Type.WEEK, RemindPeriod.DateFormat.DATE, TimeUtils.addWeek(withTimeOfDay(calendar, getPeriodStartHour(calendar))))
    }

    /**
     * Needs no calendar: the suggestion is the given time plus shiftMillis, with no date to
     * format.
     */
    fun getAnotherPeriod(time: Long): RemindPeriod {
        return RemindPeriod(RemindPeriod.Type.ANOTHER, RemindPeriod.DateFormat.NONE, time + shiftMillis)
    }

    private fun minutesOfDay(calendar: Calendar): Int {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    }

    /**
     * Start of a day part in minutes since midnight, moved earlier by offsetMinutes; hour 13 with
     * offset 30 gives 750, that is 12:30.
     */
    private fun toAdjustedMinutes(hour: Int): Int {
        return hour * 60 - offsetMinutes
    }

    private fun getPeriodStartHour(calendar: Calendar): Int {
        val currentMinutes = minutesOfDay(calendar)
        return when {
            currentMinutes < toAdjustedMinutes(afternoonHour) -> morningHour
            currentMinutes < toAdjustedMinutes(eveningHour) -> afternoonHour
            else -> eveningHour
        }
    }

    // Calendar's time moved to the given time of the same day
    private fun withTimeOfDay(calendar: Calendar, hour: Int, minute: Int = 0, second: Int = 0, millis :Int = 0): Long {
        // Moves to the target time of day by setting fields on a copy of the calendar, so the
        // result keeps the wall-clock time even across a daylight-saving change. For example,
        // 14:25:10.500 with hour 9 gives 09:00:00.000 of the same day.
        val target = calendar.clone() as Calendar
        target.set(Calendar.HOUR_OF_DAY, hour)
        target.set(Calendar.MINUTE, minute)
        target.set(Calendar.SECOND, second)
        target.set(Calendar.MILLISECOND, millis)
        return target.timeInMillis
    }
}
