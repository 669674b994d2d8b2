/*
 * Listener that receives dark-mode switches and float alpha value changes.
 */
package ru.pelraro.portal.app.adapter.theme

interface InternalThemeChangeListener {
	fun onDarkModeChanged(darkMode: Boolean)
	fun onAlphaChanged(value: Float)
}
