/*
 * Describes the screens a calendar router can show, each with a lookup name, enabled and pinned
 * flags, and a title built from a Context when asked for. Fixed singletons cover the known
 * screens, Other builds ad-hoc ones, and findByJsName maps a name string back to a singleton.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import com.my.mail.R

sealed class CalendarRouterState(
    private val name: String,
    private val enabled: Boolean,
    private val pinned: Boolean,
    val titleProvider: (Context) -> String
) {

    /**
     * Every Other instance gets the name "custom".
     */
    class Other(
        enabled: Boolean,
        pinned: Boolean,
        title: (Context) -> String
    ) : CalendarRouterState(
        name = "custom",
        enabled = enabled,
        pinned = pinned,
        titleProvider = title
    )

    val isEnabled: Boolean
        get() = enabled

    val isPinned: Boolean
        get() = pinned

    /**
     * Calendar subclasses are always both enabled and pinned.
     */
    abstract class Calendar(name: String, title: (Context) -> String) : CalendarRouterState(name, true, true, title)

    object Day : Calendar(name = "day", title = { it.getString(R.string.day) })
    object Agenda : Calendar(name = "agenda", title = { it.getString(R.string.agenda) })
    object JustCalendar : Calendar(name = "calendar", title = { it.getString(R.string.calendar) })

    object Tasks : CalendarRouterState("tasks", false, true, titleProvider = { it.getString(R.string.task_center) })

    object NewTask : CalendarRouterState("newTask", false, false, titleProvider = { it.getString(R.string.calendar_new_task) })

    companion object {

        fun findByJsName(jsName: String): CalendarRouterState? {
            // Matching is exact and case-sensitive, and an unknown name yields null. Other is not
            // in this list, so no name ever resolves to one.
            return listOf(Day, Agenda, JustCalendar, Tasks, NewTask).firstOrNull { it.name == jsName }
        }
    }
}
