package com.vk.superapp.ext

import android.app.Activity
import android.view.WindowManager

/**
 * Hides the status bar over the activity's window.
 */
fun Activity.hideStatusBar() {
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}
