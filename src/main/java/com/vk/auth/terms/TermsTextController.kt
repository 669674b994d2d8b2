/*
 * Turns HTML or spanned text into clickable links in a single TextView. Each URLSpan is replaced
 * by a private ClickableSpan that passes the span's URL to urlClickListener and applies its own
 * underline and color. onAttachView must come first, because setText does nothing while no view is
 * attached. Old link spans are stripped and their actions set to null before new text is set and
 * on detach.
 */
package com.vk.auth.terms

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

class TermsTextController(
    private val underlineLinks: Boolean = true,
    private val linkColor: Int = 0,
    private val urlClickListener: (url: String) -> Unit
) {

    private var textView: TextView? = null

    /**
     * Only this class's own LinkSpannable spans are removed; other spans stay, and text that is
     * not Spannable is skipped.
     */
    private fun clearLinkSpans(sequence: CharSequence?) {
        if (sequence !is Spannable) return

        for (span in sequence.getSpans(0, sequence.length, LinkSpannable::class.java)) {
            span.setClickAction(null)
            sequence.removeSpan(span)
        }
    }

    fun onAttachView(termsTextView: TextView) {
        // LinkMovementMethod is what makes a touch on a ClickableSpan call its onClick.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
        termsTextView.linksClickable = true
        textView = termsTextView
    }

    fun onDetachView() {
        clearLinkSpans(textView?.text)
        textView = null
    }

    fun setText(textWithUrlTags: String) {
        // Html.fromHtml turns anchor tags into URLSpans. Copying into a SpannableString gives the
        // mutable Spannable that the other overload rewrites.
        setText(SpannableString(Html.fromHtml(textWithUrlTags)))
    }

    fun setText(textWithUrlSpans: Spannable) {
        // With no attached view, the text is silently dropped.
        val textView = textView ?: return

        clearLinkSpans(textView.text)

        textWithUrlSpans.run {
            // The spans are fetched into an array first, so removing and adding spans inside the
            // loop is safe. A URLSpan with a null url becomes a link that does nothing when
            // clicked.
            val spans = getSpans(0, length, URLSpan::class.java)
            for (span in spans) {
                val start = getSpanStart(span)
                val end = getSpanEnd(span)
                removeSpan(span)
                setSpan(
                    LinkSpannable(underlineLinks, linkColor) { span.url?.let { urlClickListener.invoke(it) } },
                    start,
                    end,
                    0
                )
            }
        }

        // The caller's Spannable has been changed in place and is shown as is.
        textView.text = textWithUrlSpans
    }

    private class LinkSpannable(
        private val underlined: Boolean,
        private val linkColor: Int,
        private var clickAction: (() -> Unit)?
    ) : ClickableSpan() {

        fun setClickAction(action: (() -> Unit)?) {
            clickAction = action
        }

        override fun onClick(widget: View) {
            clickAction?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underlined
            // A color of 0 keeps the paint's current color.
            if (linkColor != 0) {
                ds.color = linkColor
            }
        }
    }
}
