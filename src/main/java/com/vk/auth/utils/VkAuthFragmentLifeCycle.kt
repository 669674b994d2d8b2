/*
 * Keeps a fragment's system bars styled to match its background and passes window insets on to
 * KeyboardController. onViewCreated installs an insets listener and layout flags so the content
 * draws under the status and navigation bars. onResume, and onHiddenChanged when the fragment
 * becomes visible, read whether the view background is light and restyle both bars. onResume also
 * requests a new insets pass. Each pass reaches onApplyWindowInsets as a Rect. Window changes are
 * skipped when the activity or window is null.
 */
package com.vk.auth.utils

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.Fragment

open class VkAuthFragmentLifeCycle(val fragment: Fragment) {

    fun onResume() {
        // Lightness is computed once and shared so both bars use the same value.
        val backgroundIsLight = AuthUtils.isBackgroundLight(fragment.view)
        updateStatusBar(backgroundIsLight)
        updateNavigationBar(backgroundIsLight)
        // Triggers the listener from onViewCreated again, so KeyboardController gets current
        // insets on every resume.
        fragment.view?.requestApplyInsets()
    }

    fun onHiddenChanged(hidden: Boolean) {
        // A hidden fragment leaves the bars untouched.
        if (!hidden) {
            val backgroundIsLight = AuthUtils.isBackgroundLight(fragment.view)
            updateStatusBar(backgroundIsLight)
            updateNavigationBar(backgroundIsLight)
        }
    }

    fun onViewCreated(view: View) {
        // Задаем лисенер (по умолчанию он равен null и не вызывается)
        view.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                // Copies the four system-window insets; for example, a 24px status bar and 48px
                // navigation bar give top 24 and bottom 48.
                val rect =
                    Rect(
                        insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        insets.systemWindowInsetBottom
                    )
                this@VkAuthFragmentLifeCycle.onApplyWindowInsets(rect)
                // Runs the view's own handling so fitsSystemWindows padding still applies; the
                // original insets are returned whatever that call yields.
                view.onApplyWindowInsets(insets)
                return insets
            }
        })
        // Это включает вызов onApplyWindowInsets и сдвигает View от системных баров
        view.fitsSystemWindows = true
        // Растягиваем контент под статус бар и навигационную панель
        @Suppress("DEPRECATION")
        view.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    fun onApplyWindowInsets(insets: Rect): Rect {
        // Уведомляем о том, как сейчас FitsSystemWindows
        KeyboardController.onApplyWindowInsets(insets)
        // The Rect is returned unchanged.
        return insets
    }

    protected fun setNavigationBarIsLight(isLightNavigationBar: Boolean) {
        AuthUtils.setNavigationBarIsLight(fragment.view, isLightNavigationBar)
    }

    protected fun setStatusBarIsLight(isLightStatusBar: Boolean) {
        AuthUtils.setStatusBarIsLight(fragment.view, isLightStatusBar)
    }

    protected open fun updateNavigationBar(isLightNavigationBar: Boolean) {
        setNavigationBarIsLight(isLightNavigationBar)
        // Colors change only when the view background is a plain ColorDrawable; otherwise only the
        // icon lightness is set.
        fragment.activity?.window?.let { window ->
            val drawable = fragment.view?.background as? ColorDrawable
            drawable?.color?.let { color ->
                window.navigationBarColor = color
                // The window background takes the same color, so areas behind the bars match the
                // fragment.
                window.setBackgroundDrawable(ColorDrawable(color))
            }
        }
    }

    protected open fun updateStatusBar(isLightStatusBar: Boolean) {
        setStatusBarIsLight(isLightStatusBar)
        // Color 0 is fully transparent, so the fragment drawn under the status bar shows through.
        fragment.activity?.window?.statusBarColor = 0
    }
}
