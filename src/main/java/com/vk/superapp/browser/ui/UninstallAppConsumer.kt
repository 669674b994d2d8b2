/*
 * Handles the Boolean outcome of an uninstall. On true it refreshes the web menu, clears the
 * WebView cache and shows a toast whose text depends on isHtmlGame. It closes the view for games,
 * then reports success after a 50 ms delay. On false nothing happens.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import android.os.Handler
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.functions.Consumer

/**
 * browserView is public because UninstallAppRunnable reaches the browser view's presenter through
 * it.
 */
internal class UninstallAppConsumer(
    val browserView: VkBrowserView,
    private val context: Context,
    private val presenter: VkUiView.Presenter
) : Consumer<Boolean> {
    override fun accept(success: Boolean) {
        if (success) {
            // The menu update goes through browserView.presenter, while the toast text and the
            // close decision use the presenter passed to the constructor.
            browserView.presenter.onWebUpdateMenu();
            browserView.clearWebViewCache();
            superappUiRouter.showToast(context.getString(
                    if (presenter.isHtmlGame())
                        R.string.vk_apps_games_deleted_game
                    else
                        R.string.vk_apps_app_uninstalled
            ));

            if (presenter.isHtmlGame()) {
                browserView.closeView(false);
            }

            // Handler() binds to the calling thread's Looper, so the thread calling accept must
            // have one.
            Handler().postDelayed(UninstallAppRunnable(this), 50);
        }
    }
}
