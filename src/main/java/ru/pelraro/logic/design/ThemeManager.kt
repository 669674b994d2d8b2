/*
 * Contract for registering theme listeners per Place through weak references, resolving URIs, and
 * reading the current theme and dark mode state.
 */
package ru.pelraro.logic.design

import java.lang.ref.WeakReference
import ru.pelraro.portal.kit.theme.ThemeBean

interface ThemeManager {
    fun addListener(place: Place, listener: WeakReference<ThemeLoaderListener>)
    fun removeListener(place: Place, listener: WeakReference<ThemeLoaderListener>)
    fun resolveUri(uri: String): String?

    val currentTheme: ThemeBean?
    val isDarkTheme: Boolean
}
