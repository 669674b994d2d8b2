/*
 * Presenter contract for a letter's payment web page: it adds scan results and refresh, and a View
 * that opens payment pages, the scanner or links.
 */
package ru.pelraro.ui.webview

import ru.pelraro.logic.content.DataManagerProvider

interface PayFromLetterPresenter : DataManagerProvider, AttachInfoLoadingListener, AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View {
        fun openPaymentWebView(url: String)

        fun openBarcodeScanner(initialText: String?)

        fun openLink(url: String)
    }

    fun onBarcodeScanned(result: String)

    fun refresh()
}
