/*
 * Checks how AuthorizedWebViewClient routes links, using two handlers that only record their
 * calls: a list collects the urls the redirect handler receives and a counter counts close calls.
 * Three links go through shouldOverrideUrlLoading in turn, and the asserts after each one show
 * which handler took it.
 */
package ru.pelraro.ui.webview

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ui.webview.handler.CloseUrlHandler
import ru.pelraro.ui.webview.handler.RedirectUrlHandler

/**
 * A web view screen's client hands an internal-api link to the handler whose prefix it starts
 * with, and lets the web view load every other link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthorizedWebViewClientTest {

    @Test
    fun internalLinksGoToTheirHandlerAndOthersLoad() {
        // The handlers write here, so each assert can tell which handler, if any, took the last
        // link.
        val redirects = mutableListOf<String?>()
        var closed = 0
        val client = AuthorizedWebViewClient(listOf(
                CloseUrlHandler { closed++ },
                RedirectUrlHandler { redirects.add(it) }))
        val webView = WebView(RuntimeEnvironment.getApplication())

        // The url parameter is percent-encoded, and the next assert expects it decoded. For
        // example, %3A%2F%2F becomes :// and %3F becomes ?.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "internal-api://redirect?url=https%3A%2F%2Fpay.example%2Fbill%3Fid%3D7"))
        assertEquals(listOf("https://pay.example/bill?id=7"), redirects)
        // A redirect link must not also reach the close handler.
        assertEquals(0, closed)

        assertTrue(client.shouldOverrideUrlLoading(webView, "internal-api://close"))
        assertEquals(1, closed)

        // A false return leaves the link to the web view. The redirects list still holding one
        // entry shows that no handler ran for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://mail.example/inbox"))
        assertEquals(1, redirects.size)
    }
}
