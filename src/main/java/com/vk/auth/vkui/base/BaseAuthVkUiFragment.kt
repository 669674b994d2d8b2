/*
 * Gives auth web-UI fragments shared behaviour on top of the browser fragment. Its closer handles
 * the close reason: a logout that asks for login and password opens that screen after a short
 * delay, and an auth result goes to the combined auth callback. In every case it then posts a back
 * press to leave the page. Lifecycle events are passed to a lazily created helper that leaves the
 * navigation bar alone and picks status bar icon colour from the theme.
 */
package com.vk.auth.vkui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.vk.auth.main.AuthLib
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthFragmentLifeCycle
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.ui.VkBrowserFragment

internal open class BaseAuthVkUiFragment : VkBrowserFragment() {

    override var closer: (VkUiCloseData) -> Unit = {
        when (it) {
            is VkUiCloseData.Logout -> {
                // Only logouts that ask for the login/password screen route anywhere, and the
                // route runs on the main thread after a delay of 10.
                if (it.showLoginPassword) {
                    AuthUtils.runOnMainThread({
                        AuthLib.authConfig.router.openEnterLoginPassword(true)
                    },
                        10
                    )
                }
            }
            is VkUiCloseData.Auth -> AuthLib.combinedAuthCallback.onAuth(it.authResult)
            else -> Unit
        }

        AuthUtils.runOnMainThread({
            // If the fragment is no longer attached, activity is null and no back press happens.
            activity?.onBackPressed()
        })
    }

    /**
     * The helper is created on the first lifecycle callback that touches it.
     */
    private val fragmentLifeCycle by lazy {
        VkAuthVkUiFragmentLifeCycle(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentLifeCycle.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        fragmentLifeCycle.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLifeCycle.onViewCreated(view)
        AuthUtils.hideKeyboard(view)
    }

    /**
     * Subclasses override this to supply a bridge with their own data.
     */
    override fun provideBridge() = BaseAuthJsBrowserBridge(presenter)

    private class VkAuthVkUiFragmentLifeCycle(fragment: Fragment) : VkAuthFragmentLifeCycle(fragment) {
        override fun updateNavigationBar(isDarkNavigationBar: Boolean) {
            // don't update navigation bar flags
        }

        override fun updateStatusBar(isDarkStatusBar: Boolean) {
            super.updateStatusBar(isDarkStatusBar)

            // Dark status icons are used whenever the UI is not in dark theme, so they stay
            // readable on a light bar.
            val isDarkStatusIconsActive = !superappUi.isDarkThemeActive()

            setStatusBarIsLight(isDarkStatusIconsActive)
        }
    }

    open class BaseAuthJsBrowserBridge(authPresenter: VkUiView.Presenter) : JsVkBrowserBridge(authPresenter)
}
