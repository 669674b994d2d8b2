/*
 * Uses the configured DKIM warning mode to decide whether a message needs an unverified-sender
 * notice, and builds that notice. addWarningHeader inflates the notice and puts it first in the
 * container. Its text comes from buildWarningText, which adds a tappable read-more link when a
 * more-info URL is configured. Tapping the link opens that URL in a custom tab.
 */
package ru.pelraro.ui.dkim

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTab

@LogConfig(logLevel = Level.D, logTag = "DkimDelegate")
class DkimDelegate(private val context: Context,
                   private val config: Configuration) {

    // The configured warning mode decides whether only failed or any non-passed check is reported
    fun shouldShowWarning(dkim: MailMessageContent.Dkim?): Boolean {
        val rule1 = config.dkimWarning == Configuration.DKIMWarning.FAIL_ONLY && dkim == MailMessageContent.Dkim.FAIL
        val rule2 = config.dkimWarning == Configuration.DKIMWarning.NOT_PASS && dkim != null && dkim != MailMessageContent.Dkim.PASS
        // Only FAIL_ONLY or NOT_PASS can give true. FAIL_ONLY with FAIL is true, and NOT_PASS is
        // true for any non-null status other than PASS. A null status is false in every mode.
        return rule1 && dkim == MailMessageContent.Dkim.FAIL || rule2
    }

    fun addWarningHeader(layoutInflater: LayoutInflater,
                         containerView: ViewGroup) {
        val layoutResId = R.layout.notice_header
        // Inflated without attaching, so it can be inserted at index 0 below, above the
        // container's existing children.
        val contentView: ViewGroup = layoutInflater.inflate(layoutResId, containerView, false) as ViewGroup
        val warningTextView: TextView = contentView.findViewById(R.id.warning_message)
        warningTextView.run {
            // LinkMovementMethod is what lets the ClickableSpan in the text receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setText(buildWarningText(), TextView.BufferType.SPANNABLE)
        }
        containerView.addView(contentView, 0)
    }

    /**
     * Looks up the notice by its message view id, so callers can avoid adding a second header.
     */
    fun hasWarningHeader(containerView: ViewGroup) = containerView.findViewById<View>(R.id.warning_message) != null

    private fun buildWarningText(): CharSequence {
        val warningText = context.getString(R.string.unverified_sender_warning)
        // A null or empty URL gives the plain warning with no link.
        if (TextUtils.isEmpty(config.defaultDkimMoreUrl)) {
            return warningText
        }
        val readMoreText = context.getString(R.string.read_more)
        val readMoreSpannable = SpannableString(readMoreText)
        readMoreSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.link)),
                0, readMoreText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        readMoreSpannable.setSpan(MoreClickListener(), 0, readMoreText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The result is the warning, two spaces, then the read-more text, colored and clickable
        // over its whole length.
        return TextUtils.concat(warningText, "  ", readMoreSpannable)
    }

    private inner class MoreClickListener : ClickableSpan() {

        override fun onClick(v: View) {
            log.d("There was a click on the link to learn more about dkim")
            val uri = config.defaultDkimMoreUrl
            CustomTab(uri).launch(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Drops the underline, so the link is marked only by its color.
            ds.isUnderlineText = false
        }
    }

    companion object {
        private val log = Log.getLog(DkimDelegate::class.java)
    }
}
