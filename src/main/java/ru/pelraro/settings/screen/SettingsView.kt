/*
 * Receives the full list of items to display on a settings screen.
 */
package ru.pelraro.settings.screen

internal interface SettingsView<T> {

    fun showItems(items: List<T>)

}
