/*
 * Listener that receives dark-mode switches and new primary and accent color ints.
 */
package ru.pelraro.portal.app.adapter.theme

interface ThemeChangeListener {
	fun onDarkModeChanged(darkMode: Boolean)
	fun onColorsChanged(colorPrimary: Int, colorAccent: Int)
}
