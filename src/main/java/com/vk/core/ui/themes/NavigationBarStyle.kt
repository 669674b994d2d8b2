package com.vk.core.ui.themes

/**
 * Which theme the navigation bar takes its colour from: always the light one, always the dark
 * one, or the one of the window (DYNAMIC).
 */
enum class NavigationBarStyle {
    LIGHT,
    DARK,
    DYNAMIC
}
