package ru.pelraro.portal.kit

object TodoNavigator {

    @JvmStatic
    fun doNothing() {
    }

    /**
     * Opens the tasks screen of the portal kit.
     */
    @JvmStatic
    fun open() {
    }
}
