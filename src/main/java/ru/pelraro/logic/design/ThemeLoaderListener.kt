package ru.pelraro.logic.design

import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * Receives the loaded theme for the place it was registered with.
 */
interface ThemeLoaderListener {
    /**
     * By default the loaded theme is applied through [applyThemeBean].
     */
    fun onThemeLoaded(themeBean: ThemeBean) {
        applyThemeBean(themeBean)
    }

    fun applyThemeBean(themeBean: ThemeBean) {}

    fun onThemeChanged() {}
}
