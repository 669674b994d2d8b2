/*
 * Creator that returns a new SlideStackToolbarConfiguration from the stored context on each call,
 * so each result has its own dark theme flag starting false.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurationCreator

class SlideStackToolbarConfigurationCreator(private val appContext: Context) : ToolbarConfigurationCreator {

    override fun create(): ThemeToolbarConfiguration {
        return SlideStackToolbarConfiguration(appContext)
    }
}
