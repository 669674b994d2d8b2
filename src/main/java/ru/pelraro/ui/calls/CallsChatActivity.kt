/*
 * Hosts the calls chat web page. It builds the interactor with a chat-creation listener taken from
 * the launching intent, and a presenter bound to this activity as its view. It also serves the
 * page's file pick requests. showFileChooser starts a picker for a result and reports whether it
 * launched. handleActivityResult then passes the chosen URIs to onFilesSelected or calls
 * cancelFileSelection.
 */
package ru.pelraro.ui.calls

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import com.my.mail.R

import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.ui.RequestCode

/**
 * Экран чата звонков
 */
class CallsChatActivity : CallsBaseWebViewActivity<CallsChatPresenter, CallsChatWebViewInteractor>(), CallsChatPresenter.View {

    companion object {}

    override fun createPresenter(context: Context, interactor: CallsChatWebViewInteractor, login: String): CallsChatPresenter {
        return CallsChatPresenterImpl(context, interactor, this, login, extraUrl)
    }

    override fun createInteractor(webView: WebView): CallsChatWebViewInteractor {
        // Null when the intent carries no matching listener binder; the interactor receives it as
        // is.
        val listener = extractChatListener(intent)
        return CallsChatWebViewInteractorImpl(webView, listener)
    }

    override fun showTitle(title: String) {
        // Ignores the title passed in and always shows the fixed chat title string.
        super.showTitle(getString(R.string.calls_chat_title))
    }

    override fun showFileChooser(fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        val filePickerIntent = createFileChooserIntent(fileChooserParams)
        // When createIntent yields no intent, the user sees a toast and the request reports false.
        if (filePickerIntent == null) {
            showError2(resources.getString(R.string.calls_chat_choose_file_error))
            return false
        }
        return try {
            startForResult(filePickerIntent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER)
            true
        } catch (e: ActivityNotFoundException) {
            showError2(resources.getString(R.string.calls_chat_choose_file_error))
            e.printStackTrace()
            false
        }
    }

    override fun showError2(errorText: String) {
        Toast.makeText(this, errorText, Toast.LENGTH_LONG).show()
    }

    override fun handleActivityResult(code: RequestCode?, resultCode: Int, intent: Intent?) {
        super.handleActivityResult(code, resultCode, intent)
        when (code) {
            RequestCode.GET_ATTACH_FROM_FILE_BROWSER -> {
                // RESULT_CANCELED or a missing intent counts as cancellation; a null parseResult
                // result is treated the same way.
                if (resultCode != Activity.RESULT_CANCELED && intent != null) {
                    val results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                    if (results != null) presenter.onFilesSelected(results) else presenter.cancelFileSelection()
                } else {
                    presenter.cancelFileSelection()
                }
            }
            else -> {}
        }
    }

    private fun createFileChooserIntent(params: WebChromeClient.FileChooserParams): Intent? {
        return params.createIntent()?.apply {
            val acceptTypes = params.acceptTypes
            if (acceptTypes != null) {
                if (acceptTypes.isNotEmpty() && acceptTypes.any(String::isNotEmpty)) {
                    putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
                } else {
                    putExtra(Intent.EXTRA_MIME_TYPES, "*/*")
                }
            }
        }
    }

    private fun extractChatListener(intent: Intent): CallsWebViewDelegate.ChatCreationListener? {
        // A missing bundle, a missing binder, or a binder of another type all yield null.
        return intent.extras?.getBinder("extra_listener")?.let { (it as? ChatCreationListenerBinder)?.listener }
    }

    /**
     * Wraps the listener in a Binder so it can be placed in intent extras with putBinder.
     */
    class ChatCreationListenerBinder : Binder() {
        var listener: CallsWebViewDelegate.ChatCreationListener? = null
    }
}
