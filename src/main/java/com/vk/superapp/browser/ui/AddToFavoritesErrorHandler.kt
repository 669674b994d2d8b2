/*
 * Error consumer for an Rx chain: if the presenter reports an HTML game and the error is a
 * VKApiExecutionException with code 1259, it shows a toast from a string resource. Every other
 * error, and any error outside games, is ignored silently.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.functions.Consumer

internal class AddToFavoritesErrorHandler(
    private val presenter: VkUiView.Presenter,
    private val context: Context
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (presenter.isHtmlGame() && t is VKApiExecutionException && t.code == 1259) {
            val msg = context.getString(R.string.vk_apps_game_menu_limit_reached)
            superappUiRouter.showToast(msg)
        }
    }
}
