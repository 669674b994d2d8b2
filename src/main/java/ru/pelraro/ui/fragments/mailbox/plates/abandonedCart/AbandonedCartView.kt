/*
 * Shows a drop-down plate for an abandoned cart. It inflates its layout once, binds an
 * AbandonedCartViewModel through setModel, and switches between three payment states (Default with
 * an action, Awaiting, Success) by changing which buttons, labels and progress bar are visible.
 * The current state lives in paymentStatus. The click handlers read it to choose a presenter call,
 * and showMoreAboutPayment reads it to choose a label, so each show method sets it before touching
 * the views. DropDownPlate handles the expanding through the container, arrow, content and
 * animated views that the overrides return.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.mailapp.R as MailAppR
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView

class AbandonedCartView : DropDownPlate {
    private var model: AbandonedCartViewModel? = null
    /**
     * Starts as Default with its default action view; bindModel replaces it with the model's
     * status.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Every click listener calls into this lateinit field, so it must be assigned before the first
     * tap, or the access throws; AbandonedCartViewDelegate.showModel assigns it right after
     * setModel.
     */
    lateinit var presenter: AbandonedCartViewPresenter

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflates without a parent and then adds the result as the only child, so every
        // findViewById below searches this inflated tree.
        addView(View.inflate(context, R.layout.mailview_abandoned_cart_view, null))

        findViewById<FontTextView>(MailAppR.id.bought).also {
            // Index 0 of compoundDrawables is the left drawable. SRC_IN keeps its shape and
            // replaces its colours with the success colour.
            it.compoundDrawables[0].colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)
        }
        findViewById<View>(MailAppR.id.plate_touch_area).setOnClickListener {
            presenter.onViewCreated()
        }
        findViewById<FontButton>(MailAppR.id.buyButton).setOnClickListener {
            presenter.onCloseClicked()
        }
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).setOnClickListener {
            presenter.onBackPressed()
        }
        findViewById<FontTextView>(MailAppR.id.show_order_or_update_status).setOnClickListener {
            // While awaiting, this label asks for a status update. A tap shows the progress bar
            // and disables the label, and the label stays disabled until a show method calls
            // updateShowOrderButton(true). In the other states a tap opens the order.
            if (paymentStatus == PlatePaymentStatus.Awaiting) {
                showProgress()
                updateShowOrderButton(false)
                presenter.onStart()
            } else {
                presenter.showOrder()
            }
        }
        findViewById<View>(MailAppR.id.more_about_payment_touch_area).setOnClickListener {
            // A tap does nothing while awaiting. Its touch area is hidden by hideMoreAboutPayment
            // anyway.
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> presenter.onPause()
                PlatePaymentStatus.Success -> presenter.onStop()
                PlatePaymentStatus.Awaiting -> Unit
            }
        }
    }

    /**
     * A null model is stored but nothing is rebound, so the views keep the last bound content.
     */
    fun setModel(model: AbandonedCartViewModel?) {
        this.model = model
        this.model?.let {
            bindModel(it)
        }
    }

    /**
     * Compares the container's current laid-out height with the collapsed height; for example, 400
     * px against 180 px reads as expanded, while equal heights read as collapsed.
     */
    override fun isExpanded(): Boolean {
        val cartContainer = findViewById<ConstraintLayout>(MailAppR.id.main_content)
        val fullHeight = cartContainer.height
        val collapsedHeight = getContentHeight()
        return fullHeight > collapsedHeight
    }

    override fun getContainer(): ViewGroup {
        return findViewById(MailAppR.id.main_content)
    }

    override fun getArrowView(): View {
        return findViewById(MailAppR.id.arrow_expand_content)
    }

    override fun getContentView(): View {
        return findViewById(MailAppR.id.hidden_content_divider)
    }

    /**
     * The cast is unchecked because Kotlin arrays are invariant. At runtime the array's element
     * type stays FontTextView, so reading works, but storing any other View into the result would
     * throw ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAnimatedViews(): Array<View> {
        return getTextViews() as Array<View>
    }

    /**
     * Returns the four texts of the collapsible part in a fixed order and looks them up again on
     * each call.
     */
    fun getTextViews(): Array<FontTextView> {
        return arrayOf<FontTextView>(
                findViewById(MailAppR.id.description_hidden),
                findViewById(MailAppR.id.amount_hidden),
                findViewById(MailAppR.id.show_order_or_update_status),
                findViewById(MailAppR.id.more_about_payment_or_payment_receipt),
        )
    }

    /**
     * Enters the Default state. UnknownYet shows only the progress bar; any other action shows
     * exactly one of the two pay buttons. The order label is re-enabled, and the awaiting and
     * bought labels are hidden.
     */
    fun showPaymentAction(actionView: PlatePaymentStatus.ActionView) {
        paymentStatus = PlatePaymentStatus.Default(actionView)
        if (actionView == PlatePaymentStatus.ActionView.UnknownYet) {
            showProgress()
        } else {
            hideProgress()
            setGooglePayVisible(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }
        updateShowOrderButton(true)
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.bought).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.show_order_or_update_status).setText(R.string.abandoned_cart_view_show_order)
        showMoreAboutPayment()
        expandIfNeeded()
    }

    /**
     * Awaiting hides both pay buttons and the payment-details row and turns the order label into
     * the update-status action that the click listener handles.
     */
    fun showAwaiting() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideProgress()
        updateShowOrderButton(true)
        findViewById<FontButton>(MailAppR.id.buyButton).visibility = GONE
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = VISIBLE
        findViewById<FontTextView>(MailAppR.id.bought).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.show_order_or_update_status).setText(R.string.mailview_plate_update_payment_status)
        hideMoreAboutPayment()
        expandIfNeeded()
    }

    /**
     * hasPaymentReceipt decides whether the details row appears; because paymentStatus is already
     * Success, showMoreAboutPayment labels that row as the receipt.
     */
    fun showSuccess(hasPaymentReceipt: Boolean) {
        paymentStatus = PlatePaymentStatus.Success
        hideProgress()
        updateShowOrderButton(true)
        findViewById<FontButton>(MailAppR.id.buyButton).visibility = GONE
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.bought).visibility = VISIBLE
        findViewById<FontTextView>(MailAppR.id.show_order_or_update_status).setText(R.string.abandoned_cart_view_show_order)
        if (hasPaymentReceipt) {
            showMoreAboutPayment()
        } else {
            hideMoreAboutPayment()
        }
        expandIfNeeded()
    }

    private fun bindModel(model: AbandonedCartViewModel) {
        // With no description, the visible line shows only the amount and the hidden full
        // description is removed.
        if (model.description.isNullOrBlank()) {
            findViewById<FontTextView>(MailAppR.id.description_with_amount).setText(context.getString(R.string.abandoned_cart_amount_template, model.amount))
            findViewById<FontTextView>(MailAppR.id.description_hidden).visibility = GONE
        } else {
            val template = context.getString(R.string.abandoned_cart_view_description_with_amount_template)

            findViewById<FontTextView>(MailAppR.id.description_with_amount).setText(String.format(template, model.description, model.amount))
            findViewById<FontTextView>(MailAppR.id.description_with_amount).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // Holds the description followed by an ellipsis character. Each deletion removes
                // the character just before the ellipsis, so "Blue shoes…" becomes "Blue shoe…"
                // and then "Blue sho…", and the ellipsis stays last.
                private val builder = StringBuilder(model.description).append('…')

                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Shortens the description one character at a time while the text is still ellipsized
                    while (isEllipsized(findViewById<FontTextView>(MailAppR.id.description_with_amount)) && builder.length > 1) {
                        // length - 2 is the last description character, and the loop stops once
                        // the builder holds only the ellipsis. The amount goes into the template
                        // unchanged on every pass.
                        builder.deleteCharAt(builder.length - 2)
                        findViewById<FontTextView>(MailAppR.id.description_with_amount).setText(String.format(template, builder.toString(), model.amount))
                    }
                }

                // Checks only the last line; a missing layout or zero lines counts as not
                // ellipsized.
                private fun isEllipsized(textView: TextView): Boolean {
                    val layout: Layout? = textView.layout
                    return layout != null && layout.lineCount > 0
                            && layout.getEllipsisCount(layout.lineCount - 1) > 0
                }
            })
            findViewById<FontTextView>(MailAppR.id.description_hidden).visibility = VISIBLE
            findViewById<FontTextView>(MailAppR.id.description_hidden).setText(model.description)
        }

        // The amount in the hidden part goes through ellipsize first, unlike the amount on the
        // visible line.
        findViewById<FontTextView>(MailAppR.id.amount_hidden).setText(String.format(
                context.getString(R.string.abandoned_cart_view_amount),
                ellipsize(model.amount)))

        // Sets the container height directly: WRAP_CONTENT with the arrow turned 180° when
        // expanded, otherwise the collapsed height with the arrow at 0. The requestLayout at the
        // end applies the new params.
        if (model.showExpanded) {
            findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            findViewById<ImageView>(MailAppR.id.arrow_expand_content).rotation = -180f
        } else {
            findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.height = getContentHeight()
            findViewById<ImageView>(MailAppR.id.arrow_expand_content).rotation = 0f
        }

        // The state-specific method runs after the texts are set, and each one finishes with
        // expandIfNeeded.
        when (val status = model.paymentStatus) {
            is PlatePaymentStatus.Default -> showPaymentAction(status.actionView)
            PlatePaymentStatus.Awaiting -> showAwaiting()
            PlatePaymentStatus.Success -> showSuccess(model.hasPaymentReceipt)
        }
        findViewById<ConstraintLayout>(MailAppR.id.main_content).requestLayout()
    }

    /**
     * Chooses the label from paymentStatus, so callers set the state first: Success gives the
     * receipt text, and any other state gives the more-about-payment text.
     */
    private fun showMoreAboutPayment() {
        findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).visibility = VISIBLE
        findViewById<View>(MailAppR.id.more_about_payment_touch_area).visibility = VISIBLE
        findViewById<View>(MailAppR.id.bottom_border).visibility = VISIBLE
        when (paymentStatus) {
            PlatePaymentStatus.Success -> findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_show_payment_receipt)
            else -> findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_more_about_payment)
        }
    }

    private fun hideMoreAboutPayment() {
        findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).visibility = GONE
        findViewById<View>(MailAppR.id.more_about_payment_touch_area).visibility = GONE
        findViewById<View>(MailAppR.id.bottom_border).visibility = GONE
    }

    /**
     * Hides every payment action and status label so the bar stands alone. hideProgress hides only
     * the bar and leaves the caller to choose what to show next.
     */
    private fun showProgress() {
        findViewById<FontButton>(MailAppR.id.buyButton).visibility = GONE
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = GONE
        findViewById<FontTextView>(MailAppR.id.bought).visibility = GONE
        findViewById<ProgressBar>(MailAppR.id.progress_bar).visibility = VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(MailAppR.id.progress_bar).visibility = GONE
    }

    /**
     * Exactly one of the pay button and the Google Pay button ends up visible.
     */
    private fun setGooglePayVisible(visible: Boolean) {
        if (visible) {
            findViewById<FontButton>(MailAppR.id.buyButton).visibility = GONE
            findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = VISIBLE
        } else {
            findViewById<FontButton>(MailAppR.id.buyButton).visibility = VISIBLE
            findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = GONE
        }
    }

    /**
     * When disabled, the text also turns to text_secondary, so the label looks inactive while a
     * status update is pending.
     */
    private fun updateShowOrderButton(enabled: Boolean) {
        findViewById<FontTextView>(MailAppR.id.show_order_or_update_status).isEnabled = enabled
        val showOrderButtonColor = if (enabled) {
            ContextCompat.getColor(context, R.color.contrast_primary)
        } else {
            ContextCompat.getColor(context, R.color.text_secondary)
        }
        findViewById<FontTextView>(MailAppR.id.show_order_or_update_status).setTextColor(showOrderButtonColor)
    }
}
