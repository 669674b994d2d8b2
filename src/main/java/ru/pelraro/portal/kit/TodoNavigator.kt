package ru.pelraro.portal.kit

object TodoNavigator {

    @JvmStatic
    fun doNothing() {
    }

    /**
     * Like CalendarNavigator.open, nothing in this build opens the tasks.
     */
    @JvmStatic
    fun open() {
    }
}
