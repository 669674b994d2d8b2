package com.vk.core.ui.themes

/**
 * Something drawn in the colours of the theme, which takes them again when the theme changes.
 */
interface Themable {
    fun changeTheme()
}
