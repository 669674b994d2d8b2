package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import android.content.res.Configuration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeBaseToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

/**
 * Picks the toolbar configuration of the theme in force: the base one in night mode, the Leeloo
 * one otherwise.
 */
class ThemeConfigToolbarConfigurationCreator(private val context: Context) : ToolbarConfigurationCreator {

    override fun create(): ThemeToolbarConfiguration {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (night == Configuration.UI_MODE_NIGHT_YES) ThemeBaseToolbarConfiguration(context)
        else ThemeLeelooToolbarConfiguration(context)
    }
}
