/*
 * Hosts the payment web page and implements the presenter's View. createPresenter builds a
 * PayFromLetterPresenterImpl from the URL intent extra and a payment interactor factory, and
 * onCreate then builds the scanner view. The navigation methods open links through the navigator,
 * start another PaymentActivity for trusted URLs, or start the scanner. handleActivityResult
 * routes both kinds of result back to the presenter: a non-blank scan result goes to
 * onBarcodeScanned, and any return from a nested payment page triggers refresh.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import ru.pelraro.dynamicfeature.scanner.ScannerFeatureView
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.presenter.DynamicFeaturePresenterFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "PaymentActivity")
class PaymentActivity : AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(), PayFromLetterPresenter.View {

    companion object {
        private val log = Log.getLog(PaymentActivity::class.java)
    }

    private lateinit var scannerView : ScannerFeatureView

    override fun createPresenter(context: Context, interactor: WebViewInteractor, login: String): AuthorizedWebViewPresenter {
        return createPayFromLetterPresenter(context, interactor, login)
    }

    override fun createInteractor(mailWebViewClient: WebView): WebViewInteractor {
        return createWebViewInteractor(mailWebViewClient)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // scannerView is lateinit, so openBarcodeScanner must not be called before this assignment
        // runs.
        scannerView = ScannerFeatureView(this, presenterFactory as DynamicFeaturePresenterFactory)
    }

    protected fun createPayFromLetterPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): PayFromLetterPresenter {
        // If the URL extra is missing, presenter creation fails with an IllegalArgumentException.
        val url = intent.getStringExtra(PayFromLetterPresenterImpl.EXTRA_URL)
                ?: throw IllegalArgumentException("Extra url must not be null!")
        // The interactor factory shares this activity's interactor accessor and data manager, and
        // forceLoad follows shouldChangeAccount.
        return PayFromLetterPresenterImpl(
                activity = this,
                webViewInteractor = webViewInteractor,
                view = this,
                login = login,
                url = url,
                forceLoad = shouldChangeAccount(),
                interactorFactory = PaymentInteractorFactoryImpl(
                        obtainer = InteractorObtainers.forActivity(this),
                        accessor = interactorAccessor,
                        dataManager = CommonDataManager.from(this)
                )
        )
    }

    protected fun createWebViewInteractor(webView: WebView): WebViewInteractorImpl {
        return WebViewInteractorImpl(webView)
    }

    override fun openLink(url: String) {
        log.i("Open link")
        // The navigator returns a pending action, which is observed on the main thread and
        // executed against this activity.
        val navigationAction = Locator.from(this).locate(Navigator::class.java).navigate(url)
        navigationAction.observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(this)))
    }

    override fun openPaymentWebView(url: String) {
        log.i("Open payment WebView above current one!")
        // Starts a new instance of this same activity with the URL in the extra; its return is
        // recognized as QR_PAYMENT_ACTIVITY in handleActivityResult.
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra(PayFromLetterPresenterImpl.EXTRA_URL, url)
        startForResult(intent, RequestCode.QR_PAYMENT_ACTIVITY)
    }

    override fun openBarcodeScanner(initialText: String?) {
        // The scanner is started with the numeric id of OPEN_BARCODE_SCANNER, so
        // handleActivityResult can match its result to that code.
        scannerView.openScanner(RequestCode.OPEN_BARCODE_SCANNER.id(), initialText)
    }

    override fun handleActivityResult(code: RequestCode?, resultCode: Int, data: Intent?) {
        // The base class handles the result first. resultCode is only logged here, so the branches
        // below do not check whether the result is OK.
        super.handleActivityResult(code, resultCode, data)
        when (code) {
            // createPresenter always returns a PayFromLetterPresenter, which is what the casts in
            // both branches rely on.
            RequestCode.OPEN_BARCODE_SCANNER -> {
                log.i("Got result from scanner! Code = $resultCode, intent is null = ${data == null}")
                val result = data?.getStringExtra("scan_result")
                // Null data or a blank scan result is only logged, and the presenter keeps its
                // stored scanner info.
                if (result.isNullOrBlank()) {
                    log.w("Result is null or blank!")
                } else {
                    (presenter as PayFromLetterPresenter).onBarcodeScanned(result)
                }
            }
            // Refresh runs whatever the result code is, so even a cancelled nested page triggers
            // it.
            RequestCode.QR_PAYMENT_ACTIVITY -> {
                log.i("Handle result code $resultCode from QR payment activity!")
                (presenter as PayFromLetterPresenter).refresh()
            }
            else -> Unit
        }
    }
}
