/*
 * Base for the calls web screens, which restyles the window after the parent onCreate. The status
 * bar becomes opaque in a fixed color with light icons. On newer platforms the navigation bar
 * turns black with light icons. It also supplies the calls toolbar configuration.
 */
package ru.pelraro.ui.calls

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.ViewUtils

abstract class CallsBaseWebViewActivity<P : AuthorizedWebViewPresenter, I : WebViewInteractor> : AbstractAuthorizedWebViewActivity<P, I>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle(window, this)
    }

    override fun getToolbarConfiguration(): ThemeToolbarConfiguration {
        return CallsWebViewToolbarConfiguration(this)
    }

    private fun applyWindowStyle(window: Window?, context: Context) {
        window?.apply {
            // Translucent status must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // statusBarColor has no visible effect.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(context, R.color.calls_web_view_status_bar)
            if (SdkUtils.isMarshmallowOrLater()) {
                // LIGHT_STATUS_BAR exists from API 23 and LIGHT_NAVIGATION_BAR from API 26, so
                // each is cleared only behind its own version check.
                var options = ViewUtils.clearFlag(decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                if (SdkUtils.isOreoOrLater()) {
                    options = ViewUtils.clearFlag(options, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    navigationBarColor = Color.BLACK
                }
                decorView.systemUiVisibility = options
            }
        }
    }
}
