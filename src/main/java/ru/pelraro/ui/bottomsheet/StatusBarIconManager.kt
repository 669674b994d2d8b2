/*
 * Declares per-tag control of light status bar icons: apply, record, reapply and query.
 */
package ru.pelraro.ui.bottomsheet

interface StatusBarIconManager {
    fun setLightIcons(tag: String, value: Boolean)
    fun saveLightIcons(tag: String, value: Boolean)
    fun restoreLightIcons(tag: String)
    fun isLightIcons(tag: String): Boolean

    companion object
}
