/*
 * Drives a chat page inside an authorized WebView. After the base presenter loads the page, it
 * installs a WebChromeClient that grants microphone capture to a single-resource audio request
 * from one host, provided the app holds RECORD_AUDIO. The same client passes file-chooser requests
 * to the view. When a finished page URL contains the chat embed path, its "chat" query parameter
 * goes to the interactor as a title. The chooser callback is kept from onShowFileChooser until
 * onFilesSelected or cancelFileSelection delivers a result and clears it.
 */
package ru.pelraro.ui.calls

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter

class CallsChatPresenterImpl(
    context: Context,
    private val webViewInteractor: CallsChatWebViewInteractor,
    private val view: CallsChatPresenter.View,
    login: String,
    url: String
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url), CallsChatPresenter {

    /**
     * Pending file-chooser result sink, set by onShowFileChooser; each delivery path sets it back
     * to null so a callback is answered at most once.
     */
    private var filesCallback: ValueCallback<Array<Uri>>? = null

    override val interactor get() = webViewInteractor

    override fun onPageFinished2(url: String) {
        super.onPageFinished2(url)
        // For example, ".../embed/chat/view?chat=Team" passes "Team"; a missing or empty parameter
        // passes nothing.
        if (onRedirect(url)) {
            val parsedUrl = Uri.parse(url)
            val title = parsedUrl.getQueryParameter("chat")
            if (!title.isNullOrEmpty()) {
                webViewInteractor.setCalendarTitle(title)
            }
        }
    }

    private fun onRedirect(url: String?) = url != null && url.contains("embed/chat/view")

    override fun loadPage() {
        super.loadPage()
        interactor.setWebChromeClient(onMoneySendFailed())
        interactor.stopLoading()
    }

    private fun onMoneySendFailed() = object : WebChromeClient() {

        // Non-audio and null requests are denied; an audio request from the app without
        // RECORD_AUDIO shows an error string instead of granting.
        override fun onPermissionRequest(request: PermissionRequest?) {
            if (isAudioRequest(request)) {
                // isAudioRequest returned true only for a non-null request, so this assertion
                // cannot throw here.
                request!!
                val resources = request.resources
                if (hasAudioPermission()) {
                    request.grant(resources)
                } else {
                    showPermissionError(R.string.calls_chat_no_audio_permission)
                }
            } else {
                request?.deny()
            }
        }

        override fun onShowFileChooser(webView: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
            filesCallback = callback
            // With null params the callback is still stored, but false is returned.
            return params?.let { view.showFileChooser(it) } ?: false
        }

        // True only for origin authority "webagent.example" asking for exactly one resource, audio
        // capture; a request for audio plus video fails the size check.
        private fun isAudioRequest(request: PermissionRequest?) =
            request?.origin?.authority == "webagent.example" &&
                    request != null && request.resources?.size == 1 &&
                    request.resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)

        // Checked against the application context on every request, so a permission granted later
        // applies to the next request.
        private fun hasAudioPermission() = ContextCompat.checkSelfPermission(context.applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

        private fun showPermissionError(errorMessageRes: Int) {
            view.showError(context.resources.getString(errorMessageRes))
        }
    }

    override fun createUrlFilter(): CustomizableUrlHandlerFilter = CallsCustomizableUrlHandlerFilter()

    override fun getConfigKey(): String = "calls_chat"

    override fun onFilesSelected(filesUri: Array<Uri>) {
        filesCallback?.onReceiveValue(filesUri)
        filesCallback = null
    }

    override fun cancelFileSelection() {
        // A null value tells the WebView that the chooser was cancelled.
        filesCallback?.onReceiveValue(null)
        filesCallback = null
    }

    companion object
}
