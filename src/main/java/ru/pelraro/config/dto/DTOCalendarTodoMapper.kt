/*
 * Copies the tasks and calendar settings into a CalendarTodoConfig. It compiles the critical and
 * portal critical URL strings into Patterns, one per string, in their original order.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract CalendarTodo from DTO
 */

class DTOCalendarTodoMapper : DTOMapper<DTOConfiguration.Config.CalendarTodo, Configuration.CalendarTodoConfig> {
    override fun map(from: DTOConfiguration.Config.CalendarTodo): Configuration.CalendarTodoConfig {
        return Configuration.CalendarTodoConfig(
                from.isTasksEnabled,
                from.tasksUrl,
                from.tasksPortalUrl,
                from.isOpenTasksInSeparateTask,

                from.isCalendarEnabled,
                from.calendarUrl,
                from.calendarPortalUrl,
                from.calendarAppUrl,
                from.isOpenCalendarInSeparateTask,

                from.criticalUrls.map {
                    Pattern.compile(it)
                },

                from.portalCriticalUrls.map {
                    Pattern.compile(it)
                }
        )
    }


}
