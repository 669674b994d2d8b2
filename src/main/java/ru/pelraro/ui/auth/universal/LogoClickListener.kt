/*
 * Callback for a logo tap, with its position, domain and theme.
 */
package ru.pelraro.ui.auth.universal

import ru.pelraro.uikit.drawable.BackgroundTheme

interface LogoClickListener {
    fun onLogoClick(position: Int, domain: String, theme: BackgroundTheme)
}
