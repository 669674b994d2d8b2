package ru.pelraro.portal.kit.view

/**
 * Holds the app shown now; reset hides it.
 */
interface CurrentServiceHost {
    fun reset()
}
