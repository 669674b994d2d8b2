/*
 * Shows the bonus welcome screen and hands control back to the host activity once the user
 * accepts. Attaching checks that the host implements BonusWelcomeClickListener and starts a bonus
 * fetch before any view exists. When the view is ready, the terms text is built from the
 * configured agreement URL and parsed as HTML. Its links are then swapped for spans that open
 * through the Navigator. The button accepts the terms, notifies the host and reports analytics,
 * and each screen opening is also reported.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.widget.DisableBrowserMovementMethod

@LogConfig(logTag = "BonusWelcomeFragment", logLevel = Level.D)
class BonusWelcomeFragment : Fragment() {

    /**
     * Lazy, so it is first built on the button tap; context!! throws if the fragment is detached
     * by then.
     */
    private val bonusManager by lazy { BonusManager.getBonusManager(context!!) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws IllegalStateException at attach time if the host lacks the interface, which is
        // what makes the cast in the click handler hold.
        check(context is BonusWelcomeClickListener) { "Activity must implement callback interface!" }
        val dataManager = CommonDataManager.getInstance(context)
        dataManager.fetchBonuses()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bonus_welcome_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTermsOfAgreement()

        MailAppDependencies.analytics(context).sendBonusWelcomeScreenOpenedAction()

        // The terms are accepted before the host is told to show discounts, so the host sees the
        // accepted state.
        view.findViewById<Button>(ru.pelraro.mailapp.R.id.see_discounts_button).setOnClickListener {
            bonusManager.acceptTerms()
            (activity as BonusWelcomeClickListener).onSeeDiscounts()
            MailAppDependencies.analytics(context).sendBonusSeeDiscountsButtonClickedAction()
        }
    }

    private fun bindTermsOfAgreement() {
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.getConfiguration()
        val bonusOfflineSettings = configuration.bonusOfflineSettings
        // The configured terms URL is passed as the format argument of the string resource, and
        // the result is then parsed as HTML.
        val termsOfUseWithUrl = resources.getString(
            R.string.bonus_offline_terms_of_use,
            bonusOfflineSettings.termsOfAgreementUrl
        )
        val fromHtml = fromHtml(termsOfUseWithUrl)
        // A mutable copy is needed because the Spanned from Html is not declared Spannable, and
        // removeUnderlines removes and adds spans.
        val spannableString = SpannableString(fromHtml)
        removeUnderlines(spannableString)
        // requireView throws before the view exists, so this method is only valid from
        // onViewCreated onward.
        requireView().findViewById<TextView>(ru.pelraro.mailapp.R.id.terms_of_agreement).run {
            text = spannableString
            // Without a movement method, taps would not reach the clickable spans.
            movementMethod = DisableBrowserMovementMethod.getInstance()
        }
    }

    // Swaps every link for one drawn without underline that opens through the navigator.
    private fun removeUnderlines(spannable: Spannable) {
        // When the fragment is not attached to an activity, the original underlined URLSpans are
        // left as they are.
        val activity = activity ?: return
        val navigator = Locator.from(activity).locate(Navigator::class.java)
        // getSpans returns an array snapshot, so removing and adding spans inside the loop does
        // not change what is iterated.
        for (url in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            val start = spannable.getSpanStart(url)
            val end = spannable.getSpanEnd(url)
            // The old span is removed first so that the range never carries two URLSpans.
            spannable.removeSpan(url)
            val href = url.url
            val urlSpan: URLSpan = object : URLSpan(href) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // The URL goes through the navigator, and its pending action runs on the main
                    // thread with the activity captured when the spans were bound.
                    navigator.navigate(getURL())
                        .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(activity)))
                    MailAppDependencies.analytics(context).sendBonusTermOfAgreementClicked()
                }
            }
            // The replacement covers exactly the start and end of the removed span.
            spannable.setSpan(urlSpan, start, end, 0)
        }
    }

    private fun fromHtml(html: String): Spanned {
        // On API 24 and above, FROM_HTML_MODE_LEGACY keeps the same parsing as the deprecated
        // one-argument overload used below that level.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
        return spanned
    }

    interface BonusWelcomeClickListener {
        fun onSeeDiscounts()
    }

    companion object
}
