/*
 * Host-side operations that app adapters call, each one keyed by a string tag: visibility changes,
 * removal, view and toolbar injection, and lookup and registration of scrollable views.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.ui.backdrop.ScrollableView

interface AppHost {
    fun setVisible(tag: String, visible: Boolean)
    fun show(tag: String)
    fun hide(tag: String)
    fun remove(tag: String)

    fun injectView(tag: String, view: View)
    /**
     * listener is optional here.
     */
    fun injectToolbarView(tag: String, view: View, listener: ThemeChangeListener? = null)
    /**
     * The result is nullable, so callers must handle a tag that has no view.
     */
    fun getScrollableView(tag: String): ScrollableView?
    fun registerScrollableView(tag: String, scrollableView: ScrollableView, rule: Rule?)
}
