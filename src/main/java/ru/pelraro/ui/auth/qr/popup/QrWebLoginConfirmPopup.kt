/*
 * Popup that asks the user to confirm a web login by QR code for one account. The step, target
 * page and account login come from the arguments bundle given to newInstance, and they are read
 * again on every access. bindViews fills in the account email. When configuration allows, it also
 * shows the target page host and possibly a domain warning; otherwise it hides the warning
 * container. Showing, closing, confirming and declining each report to analytics with the step.
 * Confirming hands the login back to the host activity as RESULT_OK and finishes it, while
 * declining only dismisses.
 */
package ru.pelraro.ui.auth.qr.popup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.auth.qr.LeelooPopupDialog
import ru.pelraro.utils.Locator

internal class QrWebLoginConfirmPopup : LeelooPopupDialog() {

    /**
     * Each getter throws through !! if its key is missing from the arguments, so the bundle must
     * carry all three strings before any of them is read.
     */
    private val step get() = arguments!!.getString(STEP)!!
    private val extraPage get() = arguments!!.getString(EXTRA_PAGE)!!
    private val accountLogin get() = arguments!!.getString(ACCOUNT_LOGIN)!!

    /**
     * The configuration is fetched again on every access rather than cached in the fragment.
     */
    private val configuration
        get() = ConfigurationRepositoryImpl.from(context).configuration

    private val analytics get() = MailAppDependencies.analytics(context)

    override val layoutId = R.layout.qr_confirm_popup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class inflates layoutId, and the cast requires that layout's root to be a
        // ViewGroup.
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        bindViews(root)
        return root
    }

    private fun bindViews(root: ViewGroup) {
        val emailView = root.findViewById<TextView>(R.id.email)
        emailView.text = accountLogin

        // This one flag decides whether the host line and warning area are filled in or the whole
        // warning container is hidden.
        if (configuration.qrAuthConfig.isTargetPageVisible) {
            val targetPageView = root.findViewById<TextView>(R.id.target_page)
            val uri = Uri.parse(extraPage)
            // Only the host is shown. A value without a scheme, such as "pelraro.ru", parses with a
            // null host and leaves the text empty.
            targetPageView.text = uri.host
            // The warning view keeps its layout state unless showDomainWarning makes it visible.
            val warningsView = root.findViewById<TextView>(R.id.extra_suffix)
            showDomainWarning(warningsView)
        } else {
            val warningContainer = root.findViewById<View>(R.id.warning_container)
            warningContainer.visibility = View.GONE
        }
    }

    override fun onContentInflated() {
        analytics.qrWebLoginConfirmShown(step)
    }

    /**
     * The closed event is logged on any dismissal of the dialog, not only one made through the
     * buttons.
     */
    override fun onDismiss(dialog: DialogInterface) {
        analytics.qrWebLoginConfirmClosed(step)
        super.onDismiss(dialog)
    }

    private fun showDomainWarning(warningView: TextView) {
        if (extraPage == "pelraro.ru") return
        val domainWarningEnabled = configuration.qrAuthConfig.isDomainWarningEnabled
        if (domainWarningEnabled) {
            val warningText = getString(R.string.qr_confirm_warning_domain)
            warningView.text = warningText.highlightText("pelraro.ru")
            warningView.visibility = View.VISIBLE
        }
    }

    // Makes the first occurrence of the given text bold.
    private fun String.highlightText(string: String): CharSequence {
        // The search is case-sensitive and finds only the first occurrence, so a repeated domain
        // is bolded once.
        val index = indexOf(string)
        val end = index + string.length
        // When the text is not found, the index is -1 and the plain string is returned unbolded.
        // For "Go to mail.ru" and "pelraro.ru", the span is 6..13.
        if (index == -1 || end == -1) return this

        val span = SpannableString(this)
        span.setSpan(StyleSpan(Typeface.BOLD), index, end, 0)
        return span
    }

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_confirm_title)
    }

    override fun setDescription(description: TextView) {
        description.text = getString(R.string.qr_confirm_warning)
    }

    override fun setImage(imageView: ImageView) {
        // The avatar is looked up by the same account login that is shown in the email view.
        Locator.from(activity).locate(ImageLoaderRepository::class.java)
                .getSafeAvatarLoader(accountLogin)
                .load(imageView, null, activity, null)
    }

    override fun setupGotItButton(button: Button) {
        // Analytics is logged first, then the dialog closes, then the result is set; if the
        // fragment has no activity, no result is returned.
        button.setOnClickListener {
            analytics.qrWebLoginConfirmOk(step)
            dismissAllowingStateLoss()
            val data = Intent()
            // The caller reads the confirmed login from the result intent under the
            // "account_login" key.
            data.putExtra(ACCOUNT_LOGIN, accountLogin)
            activity?.also { it.setResult(Activity.RESULT_OK, data); it.finish() }
        }
        button.text = getString(R.string.yes)
    }

    /**
     * This button acts as the "no" choice: it logs the cancel and dismisses, and leaves the
     * activity result and the activity untouched.
     */
    override fun hideButton(button: Button) {
        button.setOnClickListener {
            analytics.qrWebLoginConfirmCancel(step)
            dismissAllowingStateLoss()
        }
        button.text = getString(R.string.no)
    }

    companion object {
        private const val ACCOUNT_LOGIN = "account_login"
        private const val EXTRA_PAGE = "extra_page"
        private const val STEP = "step"

        @JvmStatic
        fun newInstance(extras: Bundle): QrWebLoginConfirmPopup {
            // The extras become the arguments as they are, so the caller must include the step,
            // extra_page and account_login keys.
            return QrWebLoginConfirmPopup().apply { arguments = extras }
        }
    }
}
