/*
 * Contract for toggling the theme and reading the resulting icon colors.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import androidx.annotation.ColorInt

interface ThemeableConfiguration {
    fun setThemeEnabled(isEnabled: Boolean)

    @get:ColorInt
    val spinnerIconColor: Int

    @get:ColorInt
    val searchIconColor: Int
}
