// Stand-in for part of VK's super-app browser SDK (not served): the chrome client of a mini app's
// WebView, which opens the file chooser for the page and hands the picked files back.
package com.vk.superapp.browser.internal.utils.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.internal.utils.WebFileChooser
import com.vk.superapp.browser.ui.VkBrowserView

internal class WebBridgeChromeClient(
    private val callback: VkBrowserView.OnWebCallback,
    private val fileChooser: WebFileChooser
) : WebClients.VKWebChromeClient() {

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        fileChooser.show(filePathCallback, fileChooserParams)
        return true
    }

    /**
     * The chooser's result (request code 101) as the screen got it.
     */
    fun handleFileChooseResult(success: Boolean, data: Intent?) {
        fileChooser.open(data, success)
    }
}
