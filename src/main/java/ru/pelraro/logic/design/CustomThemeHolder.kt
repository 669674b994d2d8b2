/*
 * Theme holder variant carrying a URI string besides its name.
 */
package ru.pelraro.logic.design

class CustomThemeHolder(theme: String, val uri: String) : ThemeHolder(theme)
