/*
 * Exposes the Leeloo design flag and the theme manager.
 */
package ru.pelraro.logic.design

interface DesignManager {
    val isLeelooEnabled: Boolean
    val themeManager: ThemeManager
}
