/*
 * Opens the to-do view in CalendarActivity, using the URL and the task mode taken from the
 * calendar to-do configuration.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.UrlType
import ru.pelraro.ui.calendar.CalendarActivity
import ru.pelraro.utils.Locator

object TodoUtils {
    fun openTodo(activity: Activity) {
        val configuration = Locator.from(activity).locate(ConfigurationRepository::class.java).configuration
        val config = configuration.calendarTodoConfig
        val intent = Intent(activity, CalendarActivity::class.java).apply {
            putExtra("extra_url", config.url)
            putExtra("extra_url_type", UrlType.TODO.type)
            putExtra("EXTRA_OPEN_TODO", true)
            // Together these flags start the activity as a new document in a task of its own, even
            // when one is already open.
            if (config.isOpenInNewTask) {
                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
        }
        activity.startActivity(intent)
    }
}
