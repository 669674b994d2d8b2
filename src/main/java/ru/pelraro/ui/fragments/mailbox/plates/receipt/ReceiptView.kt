/*
 * Shows a payment receipt as a collapsible plate and turns taps into presenter calls. setModel
 * stores the model, and bindModel fills the amount, period, payer and account texts, sets the
 * collapsed or expanded height, and then passes the model's payment status to one of three state
 * methods. Each of showActionState, showAwaitingState and showSuccessState records paymentStatus
 * first and then switches the spinner, pay buttons, status labels and the "more about payment"
 * link. The click handlers read that field to choose what a tap does. The presenter must be
 * assigned before the first tap.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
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
import ru.pelraro.mailapp.R.id
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView

class ReceiptView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DropDownPlate(context, attrs, defStyleAttr) {

    /**
     * Assigned from outside. Every click listener below reads it, so a tap before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ReceiptViewPresenter

    private var model: ReceiptViewModel? = null
    /**
     * The plate's current state. Each state method writes it first, and the status-link handler,
     * the more-about handler and showMoreAboutPaymentLink branch on it. It stays Awaiting until a
     * model or a state call replaces it.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Awaiting

    init {
        addView(View.inflate(context, R.layout.mailview_receipt_view, null))
        // Tints the first (left) compound drawable of the paid label with the success color;
        // SRC_IN keeps the icon's shape and replaces its colors.
        findViewById<FontTextView>(R.id.paid)
                .compoundDrawables[0]
                .colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)

        findViewById<View>(R.id.plate_touch_area).setOnClickListener { presenter.onViewCreated() }

        findViewById<FontButton>(R.id.payBtn).setOnClickListener { presenter.onCloseClicked() }

        findViewById<RelativeLayout>(R.id.google_pay_button).setOnClickListener { presenter.onBackPressed() }

        findViewById<FontTextView>(R.id.show_receipt_or_update_status).setOnClickListener {
            // Default opens the receipt. Awaiting shows the spinner and disables this text, so
            // further taps are ignored until a state method calls setStatusTextEnabled(true)
            // again, and then notifies the presenter. Success ignores the tap.
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> presenter.onShowReceiptClicked()
                PlatePaymentStatus.Awaiting -> {
                    showLoading()
                    setStatusTextEnabled(false)
                    presenter.onStart()
                }
                PlatePaymentStatus.Success -> {}
            }
        }

        findViewById<View>(R.id.more_about_payment_touch_area).setOnClickListener {
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> presenter.onPause()
                PlatePaymentStatus.Success -> presenter.onStop()
                PlatePaymentStatus.Awaiting -> {}
            }
        }
    }

    /**
     * A null model leaves the screen unchanged; a non-null one is fully rebound, including the
     * payment state.
     */
    fun setModel(model: ReceiptViewModel?) {
        this.model = model
        if (model != null) {
            bindModel(model)
        }
    }

    /**
     * The plate counts as expanded when main_content is taller than getContentHeight(), the same
     * value bindModel assigns when collapsed. A collapsed plate sits at exactly that height and
     * reports false.
     */
    override fun isExpanded(): Boolean {
        return findViewById<ConstraintLayout>(R.id.main_content).height > getContentHeight()
    }

    override fun getContainer(): ViewGroup {
        return findViewById<ConstraintLayout>(R.id.main_content) as ViewGroup
    }

    override fun getArrowView(): View = findViewById<ImageView>(R.id.arrow_expand_content)

    override fun getContentView(): View = findViewById<View>(R.id.hidden_content_divider)

    override fun getAnimatedViews() = allTextViews as Array<View>

    /**
     * Looks up each view again on every access and returns a new array; these texts are handed to
     * the plate as its animated views.
     */
    val allTextViews: Array<FontTextView>
        get() = arrayOf(findViewById(R.id.period_label),
                findViewById(R.id.payer_label),
                findViewById(R.id.account_label),
                findViewById(R.id.show_receipt_or_update_status),
                findViewById(R.id.period),
                findViewById(R.id.payer),
                findViewById(R.id.account),
                findViewById(R.id.amount_hidden),
                findViewById(R.id.more_about_payment_or_payment_receipt))

    /**
     * Puts the plate in the payable state, with status Default wrapping actionView. UnknownYet
     * shows only the spinner; any other action hides the spinner and shows either the Google Pay
     * button or the regular pay button, never both. A null textId hides the status link; otherwise
     * the link shows that string. The more-about link is always shown here, with the
     * more-about-payment string, because the status is not Success.
     */
    fun showActionState(textId: Int?, actionView: PlatePaymentStatus.ActionView) {
        // Must run before showMoreAboutPaymentLink, which picks its text from paymentStatus.
        paymentStatus = PlatePaymentStatus.Default(actionView)
        when (actionView) {
            PlatePaymentStatus.ActionView.UnknownYet -> showLoading()
            else -> {
                hideLoading()
                setGooglePayVisible(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
            }
        }
        setStatusTextEnabled(true)
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(R.id.paid).visibility = View.GONE
        if (textId != null) {
            findViewById<FontTextView>(R.id.show_receipt_or_update_status).also {
                it.visibility = View.VISIBLE
                it.setText(textId)
            }
        } else {
            findViewById<FontTextView>(R.id.show_receipt_or_update_status).visibility = View.GONE
        }
        showMoreAboutPaymentLink()
        expandIfNeeded()
    }

    /**
     * Payment sent but not confirmed: both pay buttons and the paid label are hidden, the
     * in-progress label shows, and the status link offers to update the payment status. A tap on
     * that link then takes the Awaiting branch of its handler. The more-about link is hidden.
     */
    fun showAwaitingState() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideLoading()
        setStatusTextEnabled(true)
        findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.paid).visibility = View.GONE
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).also {
            it.visibility = View.VISIBLE
            it.setText(R.string.mailview_plate_update_payment_status)
        }
        hideMoreAboutPaymentLink()
        expandIfNeeded()
    }

    /**
     * Paid state: the paid label is the only status view left and the status link is hidden. The
     * more-about link appears only when hasPaymentReceipt is true.
     */
    fun showSuccessState(hasPaymentReceipt: Boolean) {
        // Set before showMoreAboutPaymentLink runs so that the link shows the payment-receipt
        // string.
        paymentStatus = PlatePaymentStatus.Success
        hideLoading()
        setStatusTextEnabled(true)
        findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(R.id.paid).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).also {
            it.visibility = View.GONE
        }
        if (hasPaymentReceipt) showMoreAboutPaymentLink() else hideMoreAboutPaymentLink()
        expandIfNeeded()
    }

    /**
     * Rebuilds all texts and the plate height from the model. The period and payer rows, labels
     * included, are hidden when their value is null or blank; a period of "  " hides both period
     * views. The account is set as given. The state method runs last, so visibility ends up
     * matching the model's status.
     */
    private fun bindModel(model: ReceiptViewModel) {
        // The visible amount puts the raw model.amount into receipt_view_bill_text, while the
        // hidden-section amount below goes through formatAmount first.
        findViewById<FontTextView>(R.id.amount).text = String.format(
                context.getString(R.string.receipt_view_bill_text),
                model.amount
        )
        if (model.period.isNullOrBlank()) {
            findViewById<FontTextView>(R.id.period_label).visibility = View.GONE
            findViewById<FontTextView>(R.id.period).visibility = View.GONE
        } else {
            findViewById<FontTextView>(R.id.period).text = model.period
            findViewById<FontTextView>(R.id.period_label).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.period).visibility = View.VISIBLE
        }

        if (model.payer.isNullOrBlank()) {
            findViewById<FontTextView>(R.id.payer_label).visibility = View.GONE
            findViewById<FontTextView>(R.id.payer).visibility = View.GONE
        } else {
            findViewById<FontTextView>(R.id.payer).text = model.payer
            findViewById<FontTextView>(R.id.payer_label).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.payer).visibility = View.VISIBLE
        }

        findViewById<FontTextView>(R.id.account).text = model.account

        findViewById<FontTextView>(R.id.amount_hidden).text = String.format(
                context.getString(R.string.receipt_view_amount),
                formatAmount(model.amount)
        )

        // WRAP_CONTENT lets the expanded plate grow to its full content, and the collapsed plate
        // uses the fixed getContentHeight() value. The arrow turns -180 degrees when expanded and
        // 0 when collapsed, so it matches the chosen height.
        findViewById<ConstraintLayout>(R.id.main_content).run {
            if (model.showExpanded) {
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                // Inside run the receiver is main_content, so an unqualified findViewById would
                // search only that layout; the qualifier searches the whole plate.
                this@ReceiptView.findViewById<ImageView>(R.id.arrow_expand_content).rotation = -180f
            } else {
                layoutParams.height = getContentHeight()
                this@ReceiptView.findViewById<ImageView>(R.id.arrow_expand_content).rotation = 0f
            }
        }

        // Default passes the model's button text and action view, and Success passes whether a
        // receipt exists.
        when (val paymentStatus = model.paymentStatus) {
            is PlatePaymentStatus.Default -> showActionState(model.showReceiptButtonText, paymentStatus.actionView)
            PlatePaymentStatus.Awaiting -> showAwaitingState()
            PlatePaymentStatus.Success -> showSuccessState(model.hasPaymentReceipt)
        }

        // Changing layoutParams.height in place does not start a new layout pass, so this request
        // applies the new height.
        findViewById<ConstraintLayout>(R.id.main_content).requestLayout()
    }

    /**
     * Only these two methods touch the lawyers text; bindModel and the state methods leave it as
     * it is.
     */
    fun showLawyersText() {
        findViewById<TextView>(R.id.receipt_view_lawyers_text).visibility = View.VISIBLE
    }

    fun hideLawyersText() {
        findViewById<TextView>(R.id.receipt_view_lawyers_text).visibility = View.GONE
    }

    /**
     * The text, touch area and bottom border are shown or hidden together, so the tappable area
     * never appears without its label.
     */
    private fun showMoreAboutPaymentLink() {
        findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).visibility = View.VISIBLE
        findViewById<View>(R.id.more_about_payment_touch_area).visibility = View.VISIBLE
        findViewById<View>(R.id.bottom_border).visibility = View.VISIBLE
        if (paymentStatus == PlatePaymentStatus.Success) findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_show_payment_receipt)
        else findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_more_about_payment)
    }

    private fun hideMoreAboutPaymentLink() {
        findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).visibility = View.GONE
        findViewById<View>(R.id.more_about_payment_touch_area).visibility = View.GONE
        findViewById<View>(R.id.bottom_border).visibility = View.GONE
    }

    /**
     * Hides every action and status view so the spinner is the only indicator. hideLoading does
     * not restore them; callers show what they need afterwards.
     */
    private fun showLoading() {
        findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(R.id.paid).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    /**
     * Exactly one of the two pay buttons ends up visible.
     */
    private fun setGooglePayVisible(visible: Boolean) {
        if (visible) {
            findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.VISIBLE
        } else {
            findViewById<FontButton>(R.id.payBtn).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        }
    }

    /**
     * A disabled view does not pass taps to its click listener, and the secondary color marks it
     * as inactive; enabling restores contrast_primary.
     */
    private fun setStatusTextEnabled(enabled: Boolean) {
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).isEnabled = enabled
        val colorId =
                if (enabled) R.color.contrast_primary
                else R.color.text_secondary
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).setTextColor(ContextCompat.getColor(context, colorId))
    }
}
