package ru.pelraro.logic.navigation.restoreauth

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import ru.pelraro.config.Configuration
import ru.pelraro.utils.TimeUtils

internal class DelayResolver(private val timeZone: TimeZone,
                             private val flowConfig: Configuration.RestoreAuthFlowConfig) {

    /**
     * Finds the nearest configured hour of day that comes after [date] plus the configured delay,
     * looking at the current day and the two following days.
     *
     * @param date the moment the delay is counted from
     *
     * @return delay in seconds or null if the config hours are badly configured.
     */
    fun computeDelaySeconds(date: Date): Int? {
        val delayedCalendar = Calendar.getInstance(timeZone).apply {
            time = date
            add(Calendar.MINUTE, flowConfig.delayMinutes)
        }
        val currentCalendar = Calendar.getInstance(timeZone).apply {
            TimeUtils.clearTime(this)
        }

        for (i in 0..2) {
            flowConfig.timePoints
                    .mapNotNull { hour ->
                        currentCalendar.set(Calendar.HOUR_OF_DAY, hour)
                        if(currentCalendar.after(delayedCalendar)) hour else null
                    }
                    .firstOrNull()
                    ?.let { hour ->
                        currentCalendar.set(Calendar.HOUR_OF_DAY, hour)
                        return ((currentCalendar.timeInMillis - date.time) / 1000L).toInt()
                    }
            currentCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return null
    }
}
