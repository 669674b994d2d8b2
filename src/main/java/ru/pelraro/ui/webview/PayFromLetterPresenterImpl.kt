/*
 * Drives a payment web page inside an authorized web view and reacts to URLs the page navigates
 * to. createUrlHandlers appends six handlers to the base list, and each calls back into this
 * presenter through its ResultReceiver interface. Status changes go to the data manager,
 * attachment and photo requests go to two delegates, redirects become DownloadManager downloads,
 * and links and scanner requests go to the view. The scanner flow keeps state: onCallback stores
 * the callback in scannerInfo before opening the scanner, and onBarcodeScanned and refresh read it
 * later, so they depend on onCallback having run first.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.webview.handler.BarcodeScannerUrlHandler
import ru.pelraro.ui.webview.handler.OpenAttachUrlHandler
import ru.pelraro.ui.webview.handler.OpenLinkUrlHandler
import ru.pelraro.ui.webview.handler.PaymentStatusChangedUrlHandler
import ru.pelraro.ui.webview.handler.SaveFileUrlHandler
import ru.pelraro.ui.webview.handler.ShowPhotosUrlHandler
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter

@LogConfig(logLevel = Level.D, logTag = "PayFromLetterPresenterImpl")
class PayFromLetterPresenterImpl(activity: Activity,
                                 webViewInteractor: WebViewInteractor,
                                 private val view: PayFromLetterPresenter.View,
                                 login: String,
                                 url: String,
                                 forceLoad: Boolean,
                                 interactorFactory: PaymentInteractorFactory)
    : AuthorizedWebViewPresenterImpl(activity, webViewInteractor, view, login, url, forceLoad), PayFromLetterPresenter,
        BarcodeScannerUrlHandler.ResultReceiver, OpenAttachUrlHandler.ResultReceiver, OpenLinkUrlHandler.ResultReceiver,
        PaymentStatusChangedUrlHandler.ResultReceiver, SaveFileUrlHandler.ResultReceiver, ShowPhotosUrlHandler.ResultReceiver{

    companion object {
        private val log = Log.getLog(PayFromLetterPresenterImpl::class.java)
        /**
         * Intent extra key for the page URL; PaymentActivity reads it when building the presenter
         * and writes it when opening a nested payment page.
         */
        const val EXTRA_URL = "extra_url"
    }

    /**
     * Set by onCallback and never cleared, so a later scan or refresh reuses the last stored
     * callback until the page requests a new one.
     */
    private var scannerInfo: BarcodeScannerInfo? = null
    /**
     * Read once when the presenter is constructed; refresh uses it to choose between a postMessage
     * refresh and a full reload.
     */
    private val paymentCenterSettings =
            ConfigurationRepository.from(activity).configuration.paymentCenterSettings
    private val openAttachDelegate: PresenterOpenAttachDelegate
    private val showPhotosDelegate: ShowPhotosDelegate

    /**
     * Resolved from the context on every access rather than stored.
     */
    override val dataManager: DataManager
        get() = CommonDataManager.from(context)

    init {
        openAttachDelegate = PresenterOpenAttachDelegate(this, interactorFactory, AttachNavigatorImpl(activity))
        showPhotosDelegate = ShowPhotosDelegate(activity, interactorFactory)
    }

    override fun loadPage() {
        // Stops any load still in progress before the base class starts loading again.
        interactor.stopLoading()
        super.loadPage()
    }

    override fun addPlatformParams(uri: Uri): Uri {
        val builder = uri.buildUpon()
        // The scanner flag is appended only when the feature is enabled, and then the base class
        // adds its own parameters. For example, a page query a=b becomes a=b&mftrs_scanner=1
        // before the base parameters are added.
        if (dataManager.isFeatureEnabled(MailFeature.PAYMENTS_BARCODE_SCANNER, context)) {
            builder.appendQueryParameter("mftrs_scanner", "1")
        }
        return super.addPlatformParams(builder.build())
    }

    override fun createUrlHandlers(): List<UrlHandler> {
        // Copies the base handlers into a mutable list, so the payment handlers are appended after
        // them and the base handlers stay first in the list.
        val urlHandlers = super.createUrlHandlers().toMutableList()
        urlHandlers.add(PaymentStatusChangedUrlHandler(this))
        urlHandlers.add(OpenAttachUrlHandler(this))
        urlHandlers.add(ShowPhotosUrlHandler(this))
        urlHandlers.add(SaveFileUrlHandler(this))
        urlHandlers.add(OpenLinkUrlHandler(this))
        urlHandlers.add(BarcodeScannerUrlHandler(this))
        return urlHandlers
    }

    override fun onPaymentStatusChanged(messageId: String,
                                        type: MailPaymentsMeta.Type,
                                        index: Int,
                                        newStatus: MailPaymentsMeta.Status) {
        // The payment is identified by message id, meta type and index; the two middle arguments
        // are passed as null.
        CommonDataManager.from(context).sendPaymentStatus(messageId, null, null, newStatus, type, index)
    }

    override fun onBarcodeScanned(result: String) {
        log.i("onBarcodeScanned! Result length = ${result.length}")
        val info = scannerInfo
        if (info == null) {
            log.e("Saved scanner info not found!")
            return
        }
        // The scanned text is appended as a query parameter named by the page. For example, a
        // callback with query x=1, parameter name code and result 123 yields query x=1&code=123.
        val url = Uri.parse(info.callbackUrl).buildUpon()
                .appendQueryParameter(info.targetParamName, result)
                .build()
                .toString()
        if (isTrustedUrl(url)) {
            //This is a payments url, so we have to show it in payment webview
            view.openPaymentWebView(url)
        } else {
            //This is unknown url, so we have to open it by user intent
            view.openLink(url)
        }
    }

    /**
     * Builds a fresh matcher on each call; a URL counts as trusted whenever the matcher returns
     * any non-null match.
     */
    private fun isTrustedUrl(url: String): Boolean {
        return TrustedUrlsMatcher(context).matchTrustedUrl(url) != null
    }


    /**
     * A postMessage refresh is tried first, but only if the scanner callback supplied a non-blank
     * event and the settings allow it. Otherwise the page is fully reloaded if the settings allow
     * that, and if not, nothing happens. The event text is inserted into the script unchanged, so
     * it must already be a valid JavaScript expression.
     */
    override fun refresh() {
        log.i("Checking if we have to refresh current WebView...")
        val postMessageEvent = scannerInfo?.refreshPostMessageEvent
        if (postMessageEvent != null && postMessageEvent.isNotBlank()) {
            if (paymentCenterSettings.isPostMessageRefresh()) {
                log.i("Refreshing by sending postMessage")
                interactor.openUrl("javascript:window.postMessage($postMessageEvent);")
                return
            }
        }
        if (paymentCenterSettings.isFullReloadRefresh()) {
            log.i("Refreshing by full page reloading")
            reloadUrl()
        } else {
            log.i("No refresh!")
        }
    }

    override fun onOpenAttach(messageId: String, attachId: String) {
        // Attachments opened by id from the page always use meta index 0.
        openAttachDelegate.openAttach(messageId, attachId, 0)
    }

    override fun onShowPhotos(messageId: String,
                              type: MailPaymentsMeta.Type,
                              index: Int,
                              photoIndex: Int?) {
        showPhotosDelegate.showPhotosByMessageId(messageId, type, index, photoIndex)
    }

    override fun onAttachIdLoaded(content: MailMessageContent, targetAttachId: String, metaIndex: Int) {
        openAttachDelegate.openAttachById(content, targetAttachId, metaIndex)
    }

    override fun onAttachInfoLoaded(content: MailMessageContent, targetAttach: AttachInformation, metaIndex: Int) {
        openAttachDelegate.openAttachInfo(content, targetAttach, metaIndex)
    }

    override fun onAttachLoadError() {
        openAttachDelegate.showAttachments()
    }

    /**
     * Any exception raised while parsing or enqueuing the download is logged and reported as a
     * generic error, and it does not propagate.
     */
    override fun onRedirect(url: String) {
        try {
            downloadFile(url)
        } catch (e: Exception) {
            log.e("Unable to save file", e)
            AppReporter.getInstance(context).createBuilder().setMessage(R.string.unknown_error).send()
        }
    }

    override fun onLinkOpen(url: String) {
        view.openLink(url)
    }

    override fun onCallback(callbackUrl: String,
                            targetParamName: String,
                            callbackHost: String?,
                            refreshPostMessageEvent: String?) {
        // Replaces any earlier scanner info. callbackHost is not stored; it only goes to the view
        // as the scanner's initial text.
        scannerInfo = BarcodeScannerInfo(callbackUrl,targetParamName, refreshPostMessageEvent)
        view.openBarcodeScanner(callbackHost)
    }

    private fun downloadFile(url: String) {
        // If no download service is returned, the request is dropped without a report. The
        // request's notification stays visible after the download completes.
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloadManager?.enqueue(DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED))
    }

    /**
     * Holds what the page gave when it asked for a scan, for use once the scan result arrives and
     * when a nested payment page returns.
     */
    private data class BarcodeScannerInfo(
            val callbackUrl: String,
            val targetParamName: String,
            val refreshPostMessageEvent: String?
    )
}
