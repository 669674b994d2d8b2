/*
 * Selects toolbars by string tag and accepts a toolbar view for a tag along with an optional theme
 * listener. The nested listener interface reports each such injection.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

interface ToolbarInjector {
    fun selectToolbar(tag: String)
    fun injectToolbarView(tag: String, view: View, listener: ThemeChangeListener?)

    /**
     * Receives the same arguments as injectToolbarView.
     */
    interface ToolbarInjectingListener {
        fun onToolbarInjected(tag: String, view: View, listener: ThemeChangeListener?)
    }
}
