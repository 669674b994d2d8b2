/*
 * Static helpers that make Leeloo auth screens draw edge to edge. setupActivity clears the status
 * bar color, lets the Leeloo toolbar manager style the navigation bar and lays content out behind
 * the navigation bar. styleWindow sets window flags and, where transparent bars are supported,
 * picks light or dark system bar icons from the dark theme check. Both are exposed to Java as
 * static methods.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooRegistrationToolbarConfigCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.ViewUtils

class LeelooScreenBackground {

    companion object {
        @JvmStatic
        fun setupActivity(activity: Activity) {
            StatusBarUtils.applyStatusBarColor(activity, Color.TRANSPARENT)

            val config = LeelooRegistrationToolbarConfigCreator(activity.applicationContext).create()
            // No toolbar view is passed; the manager is used here only to apply navigation bar
            // styling.
            ToolbarManagerFactory().createLeelooToolbarManager(activity, config, null as android.widget.Toolbar?).also {
                it.applyNavigationBar(activity)
            }

            // Assignment replaces any earlier visibility flags rather than adding to them.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        @JvmStatic
        fun styleWindow(window: Window?, context: Context) {
            window?.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                // Transparent path: content goes under the status bar and icon colors follow the
                // theme. Otherwise a solid leeloo_status_bar color is used.
                if (SdkUtils.supportsTransparentStatusBar()) {
                    decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    statusBarColor = Color.TRANSPARENT
                    // Reads back the flags just set, so the light-bar bits are combined with
                    // LAYOUT_STABLE and LAYOUT_FULLSCREEN.
                    var systemBarFlags = decorView.systemUiVisibility
                    // A true result clears the light-bar flags, keeping icons light on a dark bar.
                    // A false result sets them, giving dark icons.
                    systemBarFlags = if (DarkThemeUtils.getContext(context)) {
                        val withClearedStatusBar = ViewUtils.clearFlag(systemBarFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                        if (SdkUtils.supportsLightNavigationBar()) {
                            // The navigation bar color is set only where light navigation icons
                            // are supported.
                            navigationBarColor = context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                            ViewUtils.clearFlag(withClearedStatusBar, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                        } else {
                            withClearedStatusBar
                        }
                    } else {
                        val withLightStatusBar = systemBarFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        if (SdkUtils.supportsLightNavigationBar()) {
                            navigationBarColor = context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                            withLightStatusBar or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        } else {
                            withLightStatusBar
                        }
                    }
                    // Example: dark theme with light-nav support ends as LAYOUT_STABLE |
                    // LAYOUT_FULLSCREEN with both light flags cleared.
                    decorView.systemUiVisibility = systemBarFlags
                } else {
                    statusBarColor = ContextCompat.getColor(context, R.color.leeloo_status_bar)
                }
            }
        }
    }
}
