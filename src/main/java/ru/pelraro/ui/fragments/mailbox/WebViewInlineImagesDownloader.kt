/*
 * Serves inline mail images to a WebView. matchesUrl checks a URL against the injected pattern.
 * loadImage takes the "id" query parameter and downloads it into memory with an authorized command
 * for the given login, run through the located RequestArbiter. The resulting stream is wrapped as
 * an image response.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.DownloadFileInMemoryCmd
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.utils.Locator
import java.io.InputStream
import java.util.regex.Pattern

class WebViewInlineImagesDownloader(private val urlPattern: Pattern,
                                    private val context: Context) {

    fun matchesUrl(url: String) = urlPattern.matcher(url).matches()

    fun loadImage(url: String, login: String): WebResourceResponse? {
        // Returns null when the URL has no id query parameter or the command status is not OK.
        return Uri.parse(url).getQueryParameter("id")?.let {
            val params = DownloadFileInMemoryCmd.Params(login, null, it)
            val status = AuthorizedCommandImpl.authorize(context, login, null, DownloadFileInMemoryCmd(context, params))
                    .execute(Locator.locate(context, RequestArbiter::class.java))
                    .getOrThrow()

            if (ServerCommandBase.statusOK(status)) {
                // The cast relies on an OK status from this command carrying an InputStream as its
                // data.
                val stream = (status as CommandStatus.OK<*>).data as InputStream
                WebResourceResponse("image/*", "binary", stream)
            } else {
                null
            }
        }
    }
}
