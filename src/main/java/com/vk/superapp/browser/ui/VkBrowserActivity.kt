package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens a web page of the mini-app browser by its address, in a full-screen WebView of its own.
 * Back goes through the page's history before it leaves the screen.
 */
class VkBrowserActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links of the page open in this same view.
        webView.webViewClient = WebViewClient()
        setContentView(webView)

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            intent.getStringExtra(KEY_DIRECT_URL)?.let(webView::loadUrl) ?: finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val KEY_DIRECT_URL = "directUrl"

        @JvmStatic
        fun startWithDirectUrl(context: Context, url: String) {
            val intent = Intent(context, VkBrowserActivity::class.java)
                .putExtra(KEY_DIRECT_URL, url)
            // Started from a non-activity context, the screen needs a task of its own.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
