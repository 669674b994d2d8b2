/*
 * Contract for a login screen look: its layout, background setup, theme changes and login
 * fragment.
 */
package ru.pelraro.ui.auth.universal.authDesign

import androidx.fragment.app.Fragment
import ru.pelraro.uikit.drawable.BackgroundTheme

interface AuthActivityDesign {

    fun getLayoutRes(): Int

    fun setupBackground()

    fun applyTheme(theme: BackgroundTheme)

    fun createFragment(): Fragment
}
