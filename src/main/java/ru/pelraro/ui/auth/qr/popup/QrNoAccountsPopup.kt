/*
 * Popup shown when no usable account is signed in: the description adds a read-more link taken
 * from the QR config, the image shows the mail logo, and the button closes the popup.
 */
package ru.pelraro.ui.auth.qr.popup

import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.ui.auth.qr.LeelooPopupDialog
import ru.pelraro.util.span.SpanUtils

class QrNoAccountsPopup : LeelooPopupDialog() {
    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_no_accounts_title)
    }

    override fun setDescription(description: TextView) {
        // The text joins the description, a line break and a link span to the configured help URL;
        // tapping the link also logs the learn-more analytics event.
        description.text = TextUtils.concat(
                getString(R.string.qr_no_accounts_description),
                System.lineSeparator(),
                SpanUtils.createLinkSpan(getString(R.string.read_more),
                        Uri.parse(ConfigurationRepositoryImpl.from(description.context).configuration.qrAuthConfig.helpUrl),
                        description.context) {
                    MailAppDependencies.analytics(context).qrWebLoginNoAccountsPopupLearnMoreClicked()
                }
        )

        // Without LinkMovementMethod the link span would be drawn but would not react to taps.
        description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setupGotItButton(button: Button) {
        button.setOnClickListener {
            // dismissAllowingStateLoss closes the popup even after the host's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        button.text = getString(R.string.qr_no_accounts_close)
    }

    override fun setImage(imageView: ImageView) {
        // The drawable is loaded with the host activity's theme, or with no theme when the popup
        // is not attached.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.mail_logo, activity?.theme))
    }

    companion object {

        @JvmStatic
        fun newInstance(): QrNoAccountsPopup {
            return QrNoAccountsPopup()
        }
    }
}
