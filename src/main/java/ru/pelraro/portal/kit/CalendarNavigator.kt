package ru.pelraro.portal.kit

import android.content.Context
import android.content.Intent
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.calendar.CalendarActivity

object CalendarNavigator {
    
    /**
     * Opens the calendar screen on the configuration's calendar address. JvmStatic lets Java
     * callers write CalendarNavigator.open(context) directly.
     */
    @JvmStatic
    fun open(context: Context) {
        val config = ConfigurationRepository.from(context).configuration.calendarTodoConfig
        val intent = Intent(context, CalendarActivity::class.java).apply {
            putExtra("extra_url", config.calendarUrl)
            // The calendar's own flag: it opens as a separate task entry.
            if (config.isNewTaskEnabled) {
                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
        }
        context.startActivity(intent)
    }
    
}
