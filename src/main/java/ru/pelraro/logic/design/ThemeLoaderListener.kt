package ru.pelraro.logic.design

import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * Receives the loaded theme for the place it was registered with.
 */
interface ThemeLoaderListener {
    fun onThemeLoaded(themeBean: ThemeBean)
}
