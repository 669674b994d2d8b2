package ru.pelraro.portal.kit

import android.content.Context

object CalendarNavigator {
    
    /**
     * JvmStatic lets Java callers write CalendarNavigator.open(context) directly.
     */
    @JvmStatic
    fun open(context: Context) {
    }
    
}
