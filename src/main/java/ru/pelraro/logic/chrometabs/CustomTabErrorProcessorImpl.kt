/*
 * Logs each failure to open a link and then chooses a user message by open mode. In custom tab
 * mode, only an ActivityNotFoundException produces a message, and that message names the URI
 * scheme; any other error is only logged. In browser mode, every error produces the no-browser
 * message. Messages go through an activity executor when the context is an Activity, and through
 * an application context executor otherwise.
 */
package ru.pelraro.logic.chrometabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabErrorProcessor
import ru.pelraro.webcomponent.chrometabs.OpenMode

@LogConfig(logTag = "CustomTabErrorProcessorImpl")
class CustomTabErrorProcessorImpl : CustomTabErrorProcessor {

    override fun onError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) {
        log.e("Custom tab open error: uri=${uri} openMode=${openMode}", error)
        when (openMode) {
            OpenMode.CUSTOM_TAB -> {
                when (error) {
                    is ActivityNotFoundException -> showNoAppError(uri, context)
                }
            }
            OpenMode.BROWSER -> showMessage(context, context.getString(R.string.no_browser_to_open_link))
        }
    }

    private fun showNoAppError(uri: Uri, context: Context) {
        // A URI without a scheme gets no message, because the text needs the scheme to fill its
        // placeholder.
        uri.scheme?.let { scheme ->
            showMessage(context, String.format(context.getString(R.string.no_app_to_open_link), scheme))
        }
    }

    private fun showMessage(context: Context, message: String) {
        when (context) {
            is Activity -> ActivityContextExecutor(context).showError(message)
            else -> AppContextExecutor(context).showError(message)
        }
    }

    companion object {
        private val log = Log.getLog(CustomTabErrorProcessorImpl::class.java)
    }
}
