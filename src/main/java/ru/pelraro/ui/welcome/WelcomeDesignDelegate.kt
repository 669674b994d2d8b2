/*
 * Sealed base for welcome screen design setup. create always returns a
 * LeelooWelcomeDesignDelegate, and setupTransparentWindow lets content draw behind clear status
 * and navigation bars.
 */
package ru.pelraro.ui.welcome

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity

sealed class WelcomeDesignDelegate(protected val activity: AppCompatActivity) {
    companion object {
        @JvmStatic
        fun create(activity: AppCompatActivity) : WelcomeDesignDelegate {
            return LeelooWelcomeDesignDelegate(activity)
        }

        @JvmStatic
        fun setupTransparentWindow(activity: Activity) {
            activity.run {
                window.apply {
                    statusBarColor = Color.TRANSPARENT
                    navigationBarColor = Color.TRANSPARENT
                    // These layout flags lay content out under the navigation bar with stable
                    // insets, while the bars themselves stay visible.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                }
            }
        }
    }
    abstract fun setupView()
}
