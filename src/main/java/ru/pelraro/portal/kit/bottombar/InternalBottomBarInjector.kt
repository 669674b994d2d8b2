/*
 * Extends BottomBarInjector with a way to set the fallback middle view.
 */
package ru.pelraro.portal.kit.bottombar

import android.view.View
import ru.pelraro.portal.app.adapter.bottombar.BottomBarInjector

interface InternalBottomBarInjector : BottomBarInjector {
    fun setDefaultView(view: View)
}
