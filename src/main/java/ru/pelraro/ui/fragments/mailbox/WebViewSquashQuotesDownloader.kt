/*
 * Answers the quote stub URL with the quote icon: any URL ending in squash_quotes_stub gets the
 * drawable, re-encoded as PNG in memory.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.webkit.WebResourceResponse
import com.my.mail.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class WebViewSquashQuotesDownloader {

    fun matchesSquashStub(url: String): Boolean = url.endsWith("squash_quotes_stub")

    fun buildQuoteIconResponse(context: Context): WebResourceResponse {
        // The cast requires ic_quote to resolve to a BitmapDrawable, otherwise a
        // ClassCastException is thrown.
        val bitmapDrawable = context.resources.getDrawable(R.drawable.ic_quote, null) as BitmapDrawable
        val bitmap = bitmapDrawable.bitmap
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val inputStream = ByteArrayInputStream(stream.toByteArray())

        return WebResourceResponse("image/*", "binary", inputStream)
    }

    companion object
}
