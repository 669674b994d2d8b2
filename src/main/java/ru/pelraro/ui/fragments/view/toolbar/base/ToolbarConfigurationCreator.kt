/*
 * Single factory that yields the toolbar configuration for the current theme.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

interface ToolbarConfigurationCreator {
    fun create(): ThemeToolbarConfiguration
}
