/*
 * Contract between the calls chat screen and its presenter: the view opens file choosers and shows
 * errors, and the presenter receives files or cancellation.
 */
package ru.pelraro.ui.calls

import android.net.Uri
import android.webkit.WebChromeClient

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

interface CallsChatPresenter : AuthorizedWebViewPresenter {
    interface View : AuthorizedWebViewPresenter.View {
        fun showFileChooser(fileChooserParams: WebChromeClient.FileChooserParams): Boolean
        fun showError2(errorText: String)
    }

    fun onFilesSelected(files: Array<Uri>)
    fun cancelFileSelection()
}
