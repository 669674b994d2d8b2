package ru.pelraro.ui

/**
 * Navigation that the sections of a drawer ask of the drawer holding them.
 */
interface ViewNavigator {
    val isNavigationAvailable: Boolean

    fun close()

    fun navigateBack()

    fun resetTask()

    fun navigateToClearTask(): Boolean
}
