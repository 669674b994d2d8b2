/*
 * Extends the shared web view wrapper with debug logging of loaded URLs, an optional JavaScript
 * events bridge and file downloads. Construction registers a download listener on the WebView, so
 * each download the page starts goes through DownloadStartListener into downloadFile. downloadFile
 * hands the URL to the system DownloadManager and saves the file in the app's external Downloads
 * directory, under a name taken from Content-Disposition. attachEventsInterface creates the bridge
 * at most once and exposes it through eventsInterface, which stays null until then.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
import android.content.Context
import android.net.Uri
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.text.TextUtils
import android.webkit.DownloadListener
import android.webkit.WebView
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebEventsInterface
import ru.pelraro.portal.app.adapter.web.WebEventsInterfaceImpl
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator
import ru.pelraro.webcomponent.wrapper.WebViewWrapperImpl

open class BaseWebViewWrapperImpl(
        webView: WebView,
        userConfigurator: UserAgentConfigurator,
        private val logger: Logger,
        private val analytics: Analytics
) : WebViewWrapperImpl(
        webView = webView,
        userAgentConfigurator = userConfigurator
), BaseWebViewWrapper {

    private val wrapperLogger: Logger = logger.withTag("WebViewWrapper")
    override var eventsInterface: WebEventsInterface? = null

    init {
        // The application context is passed, so the listener, which lives as long as the WebView,
        // holds no Activity context; downloadFile uses it for the service lookup and the
        // destination directory.
        webView.setDownloadListener(DownloadStartListener(this, webView.context.applicationContext))
    }

    override fun loadUrl(url: String) {
        wrapperLogger.debug("On start load URL : $url")

        super.loadUrl(url)
    }

    override fun attachEventsInterface(config: WebViewEventsConfig) {
        val prefix = config.eventsPrefix

        // Skipped when the prefix is null or empty, or when a bridge is already attached, so
        // repeated calls keep the first bridge and its config.
        if (!TextUtils.isEmpty(prefix) && eventsInterface == null)
            webView.run {
                eventsInterface = WebEventsInterfaceImpl(
                        context = context.applicationContext,
                        eventsConfig = config,
                        logger = logger.withTag("WebEventsInterface"),
                        analytics = analytics
                ).also {
                    // The prefix is the name under which page scripts reach the bridge object.
                    addJavascriptInterface(it, prefix)
                }
            }
    }

    private fun downloadFile(context: Context, url: String, contentDisposition: String) {
        // Any exception from parsing, the service lookup or enqueueing is logged and swallowed,
        // and the download simply does not start.
        try {
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
                    Request(Uri.parse(url))
                            .setNotificationVisibility(VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDestinationInExternalFilesDir(context, DIRECTORY_DOWNLOADS, parseFileName(contentDisposition)))

        } catch (e: Exception) {
            wrapperLogger.error("Downloading file failed!", e)
        }
    }

    // Takes the file name from a Content-Disposition header, falling back to a default name
    private fun parseFileName(contentDisposition: String) =
            contentDisposition
                    .replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$".toRegex(), "$1")
                    .let { fileName ->
                        val baseName = fileName.substringAfterLast('/').substringAfterLast('\\')
                        // A shorter result shows that the regex matched, because with no match the
                        // string comes back unchanged. For example, attachment;
                        // filename="docs/report.pdf" yields report.pdf once the path is stripped.
                        // An inline value with no filename keeps its full length and falls back to
                        // document.pdf.
                        if (!TextUtils.isEmpty(baseName) && fileName.length < contentDisposition.length &&
                                baseName != "." && baseName != "..") {
                            baseName
                        } else {
                            "document.pdf"
                        }
                    }

    /**
     * Holds the wrapper so that its private downloadFile can be called; the user agent, MIME type
     * and length are ignored.
     */
    private class DownloadStartListener(private val impl: BaseWebViewWrapperImpl, private val context: Context) : DownloadListener {

        override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String, mimetype: String?, contentLength: Long) {
            impl.downloadFile(context, url, contentDisposition)
        }
    }
}
