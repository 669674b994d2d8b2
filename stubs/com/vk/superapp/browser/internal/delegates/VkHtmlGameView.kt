// Stand-in for part of VK's super-app browser SDK (not served): the screen of an HTML game.
package com.vk.superapp.browser.internal.delegates

interface VkHtmlGameView : VkUiView {

    interface Presenter : VkUiView.Presenter {
        /**
         * The last page loaded was the game's login page.
         */
        var lastUrlIsLogin: Boolean
    }
}
