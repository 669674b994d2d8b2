/*
 * Groups stateless helpers for the auth screens. They cover pixel sizes from the system display
 * metrics, building the account URL with the device language, and showing or hiding the soft
 * keyboard. Others judge whether a background is light and switch the light status bar and
 * navigation bar flags to match. runOnMainThread runs work on the main thread. The only stored
 * state is a main-looper Handler that is created lazily.
 */
package com.vk.auth.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.core.graphics.ColorUtils
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.LangUtils

internal object AuthUtils {

    /**
     * Uses the system resources, not an app context, and rounds down. With density 1.5, 10.5dp
     * gives 15.75, which becomes 15.
     */
    fun dp(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return Math.floor((dp * scale).toDouble()).toInt()
    }

    fun sp(sp: Int): Int = sp(sp.toFloat())

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. With scaledDensity 2.0, 7.3sp
     * gives 14.6 + 0.5 = 15.1, which becomes 15.
     */
    fun sp(sp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.scaledDensity
        return (sp * scale + 0.5f).toInt()
    }

    val deviceLang: String
        get() = LangUtils.getDeviceLang()

    @JvmStatic
    fun getPassportUrl(vkUiHost: String): String {
        return getPassportUriBuilder(vkUiHost).build().toString()
    }

    /**
     * Builds an https URI on the given host with the path account/ and a lang query parameter from
     * deviceLang. appendEncodedPath keeps the slash unescaped.
     */
    @JvmStatic
    fun getPassportUriBuilder(vkUiHost: String): Uri.Builder {
        return Uri.Builder()
            .scheme("https")
            .authority(vkUiHost)
            .appendEncodedPath("account/")
            .appendQueryParameter("lang", deviceLang)
    }

    /**
     * Focus is requested first. If the window has no focus yet, the keyboard is shown on the first
     * focus gain, and the listener then removes itself so it fires only once.
     */
    fun showKeyboard(view: View) {
        view.requestFocus()
        if (view.hasWindowFocus()) {
            showKeyboardNow(view)
        } else {
            view.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        showKeyboardNow(view)
                        view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            })
        }
    }

    fun showKeyboardNow(view: View) {
        KeyboardUtils.showKeyboard(view)
    }

    fun hideKeyboard(view: View) {
        KeyboardUtils.hideKeyboard(view)
    }

    fun hideKeyboard(context: Context) {
        KeyboardUtils.hideKeyboard(context)
    }

    /**
     * Determines whether the given color is light by its luminance.
     */
    fun isColorLight(color: Int) = ColorUtils.calculateLuminance(color) >= 0.5

    /**
     * Based on background's color determines on dark or light background
     */
    internal fun isBackgroundLight(view: View?): Boolean {
        // A null view, or a background that is not a plain ColorDrawable, counts as light.
        val color = (view?.background as? ColorDrawable)?.color ?: return true
        return isColorLight(color)
    }

    @SuppressLint("ObsoleteSdkInt")
    internal fun setStatusBarIsLight(view: View?, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null view returns with nothing changed. Only the light-status-bar bit is set or
            // cleared, and all other visibility flags are kept.
            var systemUiVisibility = view?.systemUiVisibility ?: return
            systemUiVisibility = if(isLight) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            view.systemUiVisibility = systemUiVisibility
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setNavigationBarIsLight(window: Window?, isLight: Boolean) {
        // Does nothing below API 26, and also when the window is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = window?.decorView ?: return
            decorView.systemUiVisibility = if (isLight) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    internal fun setNavigationBarIsLight(view: View?, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view != null) {
            // Finds the activity only if it is the view's context or its direct base context.
            // Deeper wrappers give null, and the method then returns without changes.
            val activity = view.context as? Activity ?: (view.context as? ContextWrapper)?.baseContext as? Activity
            val window = activity?.window ?: return
            setNavigationBarIsLight(window, isLight)
        }
    }

    /**
     * Created on first use and bound to the main looper, so posted runnables always run on the
     * main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(runnable: Runnable, delayMillis: Long = 0) {
        // Runs inline only on the main thread with zero delay. A zero delay from another thread is
        // still posted.
        if (Looper.myLooper() == Looper.getMainLooper() && delayMillis == 0L) {
            runnable.run()
        } else {
            handler.postDelayed(runnable, delayMillis)
        }
    }

}
