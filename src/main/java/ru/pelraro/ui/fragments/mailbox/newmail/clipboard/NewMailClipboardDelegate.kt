/*
 * Connects the clipboard presenter to Android views for the new-mail screen. The init block builds
 * the presenter with this object as its view, using config and analytics from the context. It then
 * restores saved state before the host forwards any lifecycle call. An email suggestion appears as
 * a chip pinned to the bottom centre of rootContainer. A text suggestion appears as an indefinite
 * snackbar with a paste action. Clicks and swipes go back to the presenter, and the
 * presenter-facing selection and dismissal methods pass straight through to callback. suggestView
 * and snackbarParams track what is currently shown, so clearSuggestion and hideSnackbar know what
 * to remove.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.uikit.snackbar.SnackbarAdapterCallback
import ru.pelraro.uikit.snackbar.SnackbarParams
import ru.pelraro.uikit.snackbar.SnackbarUpdater
import ru.pelraro.uikit.utils.SwipeToDismissTouchListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NewMailClipboardDelegate")
class NewMailClipboardDelegate(
    snackbarHolder: SnackbarUpdater,
    private val context: Context,
    private val callback: ClipboardSuggestsCallback,
    private val rootContainer: RelativeLayout,
    bundle: Bundle?
) : NewMailClipboardPresenter.View {

    private val snackbarUpdater = snackbarHolder
    private val presenter: NewMailClipboardPresenter
    /**
     * The email chip currently added to rootContainer, or null. It is reset on click, swipe and
     * clearSuggestion.
     */
    private var suggestView: View? = null
    /**
     * Params of the snackbar last shown, kept so hideSnackbar can target it. It is reset after the
     * action or a swipe.
     */
    private var snackbarParams: SnackbarParams? = null

    /**
     * Implemented by the host to receive the suggestion text the user accepted or dismissed.
     */
    interface ClipboardSuggestsCallback {
        fun onSuggestionSelected(text: String)

        fun onSuggestionDismissed(text: String)
    }

    /**
     * The presenter is created here because it needs this object as its view. restoreState
     * receives whatever bundle the host passed, which may be null.
     */
    init {
        val config = ConfigurationRepository.from(context).configuration.newMailClipboardConfig
        val analytics = MailAppDependencies.analytics(context)
        presenter = NewMailClipboardPresenterImpl(this, config, analytics)
        presenter.restoreState(bundle)
    }

    fun onStart() {
        presenter.onStart()
    }

    fun onStop() {
        presenter.onStop()
    }

    fun onPause() {
        presenter.onPause()
    }

    fun onDestroy() {
        presenter.onDestroy()
    }

    /**
     * Reads the default input method id from secure settings. The result may be null.
     */
    override fun getDefaultInputMethod(): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    }

    /**
     * Each call creates a new repository, which looks up the clipboard service again.
     */
    override fun getClipboardRepository(): ClipboardRepository = ClipboardRepositoryImpl(context)

    override fun showEmail(email: String) {
        val emailView = createEmailView()

        emailView.apply {
            text = email
            ellipsize = TextUtils.TruncateAt.MIDDLE
            // The presenter is told first. The chip is then removed and the reference cleared, so
            // a later clearSuggestion does not touch a detached view.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onEmailClicked(email)
                    rootContainer.removeView(emailView)
                    suggestView = null
                }
            })
            // A swipe reports timeout as false, marking it as a user dismissal.
            setOnTouchListener(
                SwipeToDismissTouchListener(
                    context,
                    object : SwipeToDismissTouchListener.DismissCallback {
                        override fun onDismiss() {
                            presenter.onEmailSwiped(email, false)
                            rootContainer.removeView(emailView)
                            suggestView = null
                        }
                    }
                )
            )
        }
        rootContainer.addView(emailView)
        suggestView = emailView
    }

    /**
     * The clipboard text becomes the message, and the action is labelled with the paste string.
     * setIndefinite keeps the snackbar up until the action, a swipe or hideSnackbar.
     */
    override fun showTextSnackbar(text: String) {
        val labelText = context.getString(R.string.paste_from_clipboard)
        val params = SnackbarParams()
            .setMessage(text)
            .setAction(labelText, object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter.onTextClicked(text)
                    snackbarParams = null
                }
            })
            .setIndefinite()
            .swipeToDismiss()
            .setCallback(object : SnackbarAdapterCallback() {
                override fun onSwipeDismissed() {
                    presenter.onTextSwiped(text, false)
                    snackbarParams = null
                }
            })
        snackbarUpdater.isDuplicate(params)
        snackbarParams = params
    }

    override fun onSuggestionSelected(text: String) {
        callback.onSuggestionSelected(text)
    }

    override fun onSuggestionDismissed(text: String) {
        callback.onSuggestionDismissed(text)
    }

    /**
     * With no chip shown, this only resets the field.
     */
    override fun clearSuggestion() {
        suggestView?.let { rootContainer.removeView(suggestView!!) }
        suggestView = null
    }

    /**
     * Does nothing when no snackbar params were kept.
     */
    override fun hideSnackbar() {
        snackbarParams?.let { snackbarUpdater.hideSnackbar(snackbarParams!!) }
        snackbarParams = null
    }

    /**
     * The host must call this so that the presenter state can come back through restoreState on
     * recreation.
     */
    fun saveState(bundle: Bundle?) {
        presenter.saveState(bundle)
    }

    /**
     * The view is inflated against rootContainer without attaching it, so layout params from the
     * XML root are produced. They are copied into RelativeLayout params. If absent, the fallback
     * is wrap-content width and a fixed dimension height.
     */
    private fun createEmailView(): TextView {
        val emailView = LayoutInflater.from(context).inflate(
            R.layout.clipboard_email_item,
            rootContainer,
            false
        ) as TextView

        val layoutParams: RelativeLayout.LayoutParams = if (emailView.layoutParams != null) {
            RelativeLayout.LayoutParams(emailView.layoutParams)
        } else {
            val marginHeight = context.resources.getDimensionPixelSize(
                R.dimen.write_message_clipboard_email_suggest_height
            )
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                marginHeight
            )
        }

        val marginBottom = context.resources.getDimensionPixelSize(
            R.dimen.write_message_clipboard_email_suggest_margin_bottom
        )
        val marginHorizontal = context.resources.getDimensionPixelSize(
            R.dimen.write_message_clipboard_email_suggest_margin_horizontal
        )
        // There is no top margin. Equal side margins plus the two rules keep the chip centred at
        // the bottom, above the bottom margin.
        layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        emailView.layoutParams = layoutParams
        return emailView
    }
}
