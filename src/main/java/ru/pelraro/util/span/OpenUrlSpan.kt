package ru.pelraro.util.span

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link in a text: a tap tells the listener which link was chosen and opens it.
 */
class OpenUrlSpan(
    private val context: Context,
    private val url: String,
    private val listener: UrlSelectionListener?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener?.onUrlSelected(url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device opens the link.
        }
    }

    interface UrlSelectionListener {
        fun onUrlSelected(url: String)
    }
}
