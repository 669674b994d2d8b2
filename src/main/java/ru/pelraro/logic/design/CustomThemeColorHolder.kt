/*
 * Theme holder variant carrying a color integer besides its name.
 */
package ru.pelraro.logic.design

class CustomThemeColorHolder(theme: String, val color: Int) : ThemeHolder(theme)
