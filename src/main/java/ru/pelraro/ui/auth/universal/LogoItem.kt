/*
 * Holds one service's theme, domain, logo resource, stable domains and optional caption.
 */
package ru.pelraro.ui.auth.universal

import ru.pelraro.uikit.drawable.BackgroundTheme

data class LogoItem(val theme: BackgroundTheme, val service: String, val icon: Int, val stableDomains: List<String>, val text: String = "")
