/*
 * Stores the WebView's full-screen video view and its exit callback in the presenter's app cache
 * entry while video is full screen, and clears both when it hides; without a presenter or cache
 * nothing happens.
 */
package com.vk.superapp.browser.internal.utils

import android.view.View
import android.webkit.WebChromeClient
import com.vk.superapp.browser.internal.delegates.VkUiView

internal class WebFullScreenVideo(private val presenter: VkUiView.Presenter?) : WebClients.FullScreenVideoCallback {

    override fun onVideoOpened(videoView: View?, customViewCallback: WebChromeClient.CustomViewCallback?) {
        presenter?.appCache?.let {
            it.entry.fullScreenView = videoView
            it.entry.customViewCallback = customViewCallback
        }
    }

    override fun onVideoHidden() {
        presenter?.appCache?.let {
            it.entry.fullScreenView = null
            it.entry.customViewCallback = null
        }
    }
}
