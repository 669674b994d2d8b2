/*
 * Declares screens that can show a text message and clear it.
 */
package ru.pelraro.ui.auth

internal interface ScreenState {
    fun showMessage(message: String)

    fun clear()
}
