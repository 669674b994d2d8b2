/*
 * Serves JavaScript files to a WebView. A URL is downloaded to a File by a command group run
 * through the located RequestArbiter, and the file is opened as a text/javascript response.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.webkit.WebResourceResponse
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.cmd.save.FileDownloadingCommandGroup
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.utils.Locator
import java.io.File
import java.io.FileInputStream
import java.util.regex.Pattern

class WebViewJavascriptDownloader(private val urlPattern: Pattern,
                                  private val context: Context) {

    fun matchesUrl(url: String) = urlPattern.matcher(url).matches()

    fun loadJavascript(url: String): WebResourceResponse? {
        val result = FileDownloadingCommandGroup(context, url, "js")
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .obtainResult()
        // Null covers both a non-Success execution result and a Success whose inner download
        // Result is a Failure.
        return if (result is ExecutionResult.Success<Result<File, Unit>>) {
            when (val downloadResult = result.goodResult) {
                is Result.Success<File, Unit> -> WebResourceResponse("text/javascript", "binary", FileInputStream(downloadResult.result))
                is Result.Failure -> null
            }
        } else {
            null
        }
    }
}
