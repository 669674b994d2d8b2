/*
 * Creator that builds a new LeelooRegistrationToolbarConfiguration from the stored context on each
 * create call.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class LeelooRegistrationToolbarConfigCreator(private val appContext: Context) : ToolbarConfigurationCreator {
    override fun create(): ThemeToolbarConfiguration {
        return LeelooRegistrationToolbarConfiguration(appContext)
    }
}
