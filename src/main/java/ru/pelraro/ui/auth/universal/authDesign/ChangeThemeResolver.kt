/*
 * Callback contract for reacting to a new background theme.
 */
package ru.pelraro.ui.auth.universal.authDesign

import ru.pelraro.uikit.drawable.BackgroundTheme

interface ChangeThemeResolver {

    fun resolveTheme(theme: BackgroundTheme)
}
