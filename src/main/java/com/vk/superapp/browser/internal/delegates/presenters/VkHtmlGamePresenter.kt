/*
 * Presenter for HTML game screens that keeps a mutable lastUrlIsLogin flag and narrows the
 * inherited view.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.browser.internal.delegates.VkHtmlGameView
import com.vk.superapp.browser.internal.delegates.VkUiView

internal class VkHtmlGamePresenter(view: VkUiView) : VkUiPresenter(view), VkHtmlGameView.Presenter {
    override var lastUrlIsLogin: Boolean = false
        get() = field
        set(value) { field = value }

    /**
     * This cast throws if the view passed in is not a VkHtmlGameView.
     */
    override val view: VkHtmlGameView
        get() = super.view as VkHtmlGameView
}
