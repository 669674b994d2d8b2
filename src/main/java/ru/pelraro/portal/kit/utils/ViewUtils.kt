/*
 * Extension helpers for edge-to-edge layouts: partial margin updates, dropping the bottom
 * system-window inset, and drawing an activity behind a transparent status bar.
 */
package ru.pelraro.portal.kit.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

// -1 keeps the current margin on that side
fun View.setMargins(
        left: Int = -1,
        top: Int = -1,
        right: Int = -1,
        bottom: Int = -1
) {
    // The cast throws if the layout params are null or not MarginLayoutParams. Because -1 means
    // "keep", a real margin of -1 can't be set through this helper.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
            if (left == -1) params.leftMargin else left,
            if (top == -1) params.topMargin else top,
            if (right == -1) params.rightMargin else right,
            if (bottom == -1) params.bottomMargin else bottom
    )
}

/**
 * Rebuilds the system-window insets with bottom 0 and keeps left, top and right, so views that
 * receive the result see no bottom inset.
 */
fun WindowInsets.withConsumedBottomInset() = WindowInsetsCompat.Builder(WindowInsetsCompat.toWindowInsetsCompat(this))
    .setSystemWindowInsets(
        Insets.of(
            this.systemWindowInsetLeft,
            this.systemWindowInsetTop,
            this.systemWindowInsetRight,
            0
        )
    ).build().toWindowInsets()

fun Activity.transparentActivity() {
    // The window must draw system bar backgrounds for statusBarColor to take effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    val decor = window.decorView
    // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the reported
    // insets constant as bars show or hide.
    decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.statusBarColor = Color.TRANSPARENT
}
