/*
 * Creator that builds a new ScreenWithHeaderInfoToolbarConfiguration from the stored context on
 * each create call.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class ScreenWithHeaderInfoToolbarConfigCreator(private val context: Context) : ToolbarConfigurationCreator {
    override fun create(): ThemeToolbarConfiguration {
        return ScreenWithHeaderInfoToolbarConfiguration(context)
    }
}
