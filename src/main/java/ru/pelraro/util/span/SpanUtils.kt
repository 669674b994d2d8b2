package ru.pelraro.util.span

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builders of spans for text views.
 */
object SpanUtils {

    /**
     * The whole text as a link: a tap opens the uri in a viewer of the system and then runs
     * onClick. Without a viewer for the uri only onClick runs.
     */
    @JvmStatic
    fun createLinkSpan(text: String, uri: Uri, context: Context, onClick: () -> Unit): CharSequence {
        val span = SpannableString(text)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (context !is android.app.Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // nothing can show the link
                }
                onClick()
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
