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

/**
 * Receipt plate whose footer switches between three payment states; paymentStatus decides what the
 * status text and the more-about link do when clicked.
 */
class ReceiptView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DropDownPlate(context, attrs, defStyleAttr) {

    /**
     * Must be assigned before any click reaches the view, or the listeners throw
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ReceiptViewPresenter

    private var model: ReceiptViewModel? = null
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Awaiting.instance

    init {
        addView(View.inflate(context, R.layout.mailview_receipt_view, null))
        // Tints the left compound drawable; this throws if the layout gives the paid text no left
        // drawable.
        findViewById<FontTextView>(id.paid)
                .compoundDrawables[0]
                .colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)

        findViewById<View>(id.plate_touch_area).setOnClickListener { presenter.onViewCreated() }

        findViewById<FontButton>(id.payBtn).setOnClickListener { presenter.onCloseClicked() }

        findViewById<RelativeLayout>(id.google_pay_button).setOnClickListener { presenter.onBackPressed() }

        findViewById<FontTextView>(id.show_receipt_or_update_status).setOnClickListener {
            // Success is ignored here. In Awaiting, the text is disabled while the status is
            // refreshed, so further taps are dropped until a show*State call enables it again.
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> presenter.onShowReceiptClicked()
                PlatePaymentStatus.Awaiting.instance -> {
                    showLoading()
                    setStatusTextEnabled(false)
                    presenter.onStart()
                }
            }
        }

        findViewById<View>(id.more_about_payment_touch_area).setOnClickListener {
            // Awaiting is ignored; the link is hidden in that state anyway.
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> presenter.onPause()
                PlatePaymentStatus.Success.instance -> presenter.onStop()
            }
        }
    }

    /**
     * A null model is stored, but the views keep showing the previous binding.
     */
    fun setModel(model: ReceiptViewModel?) {
        this.model = model
        if (model != null) {
            bindModel(model)
        }
    }

    override fun isExpanded(): Boolean {
        // The collapsed height is contentHeight, so anything taller counts as expanded.
        return findViewById<ConstraintLayout>(id.main_content).height > getContentHeight()
    }

    override fun getContainer(): ViewGroup {
        return findViewById<ConstraintLayout>(id.main_content) as ViewGroup
    }

    override fun getArrowView(): View = findViewById<ImageView>(id.arrow_expand_content)

    override fun getContentView(): View = findViewById<View>(id.hidden_content_divider)

    /**
     * JVM arrays are covariant, so this cast succeeds at runtime.
     */
    override fun getAnimatedViews() = allTextViews as Array<View>

    /**
     * Looks every view up again and returns a new array on each access.
     */
    val allTextViews: Array<FontTextView>
        get() = arrayOf(findViewById(id.period_label),
                findViewById(id.payer_label),
                findViewById(id.account_label),
                findViewById(id.show_receipt_or_update_status),
                findViewById(id.period),
                findViewById(id.payer),
                findViewById(id.account),
                findViewById(id.amount_hidden),
                findViewById(id.more_about_payment_or_payment_receipt))

    fun showActionState(textId: Int?, actionView: PlatePaymentStatus.ActionView) {
        // Set first, because showMoreAboutPaymentLink reads paymentStatus to pick its text.
        paymentStatus = PlatePaymentStatus.Default(actionView)
        when (actionView) {
            // UnknownYet shows only the spinner; any other action view shows exactly one of the
            // plain pay button and the Google Pay button.
            PlatePaymentStatus.ActionView.UnknownYet.instance -> showLoading()
            else -> {
                hideLoading()
                setGooglePayVisible(actionView == PlatePaymentStatus.ActionView.GooglePayButton.instance)
            }
        }
        setStatusTextEnabled(true)
        findViewById<FontTextView>(id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(id.paid).visibility = View.GONE
        // A null textId hides the status text entirely.
        if (textId != null) {
            findViewById<FontTextView>(id.show_receipt_or_update_status).also {
                it.visibility = View.VISIBLE
                it.setText(textId)
            }
        } else {
            findViewById<FontTextView>(id.show_receipt_or_update_status).visibility = View.GONE
        }
        showMoreAboutPaymentLink()
        expandIfNeeded()
    }

    fun showAwaitingState() {
        paymentStatus = PlatePaymentStatus.Awaiting.instance
        hideLoading()
        setStatusTextEnabled(true)
        findViewById<FontButton>(id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(id.payment_in_progress).visibility = View.VISIBLE
        findViewById<FontTextView>(id.paid).visibility = View.GONE
        findViewById<FontTextView>(id.show_receipt_or_update_status).also {
            it.visibility = View.VISIBLE
            it.setText(R.string.mailview_plate_update_payment_status)
        }
        hideMoreAboutPaymentLink()
        expandIfNeeded()
    }

    fun showSuccessState(hasPaymentReceipt: Boolean) {
        // Set before showMoreAboutPaymentLink so that the link reads as the receipt link.
        paymentStatus = PlatePaymentStatus.Success.instance
        hideLoading()
        setStatusTextEnabled(true)
        findViewById<FontButton>(id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(id.paid).visibility = View.VISIBLE
        findViewById<FontTextView>(id.show_receipt_or_update_status).also {
            it.visibility = View.GONE
        }
        if (hasPaymentReceipt) showMoreAboutPaymentLink() else hideMoreAboutPaymentLink()
        expandIfNeeded()
    }

    private fun bindModel(model: ReceiptViewModel) {
        // The header uses the raw amount; the hidden details use formatAmount.
        findViewById<FontTextView>(id.amount).text = String.format(
                context.getString(R.string.receipt_view_bill_text),
                model.amount
        )
        // A null or blank period or payer hides its label together with the value.
        if (model.period.isNullOrBlank()) {
            findViewById<FontTextView>(id.period_label).visibility = View.GONE
            findViewById<FontTextView>(id.period).visibility = View.GONE
        } else {
            findViewById<FontTextView>(id.period).text = model.period
            findViewById<FontTextView>(id.period_label).visibility = View.VISIBLE
            findViewById<FontTextView>(id.period).visibility = View.VISIBLE
        }

        if (model.payer.isNullOrBlank()) {
            findViewById<FontTextView>(id.payer_label).visibility = View.GONE
            findViewById<FontTextView>(id.payer).visibility = View.GONE
        } else {
            findViewById<FontTextView>(id.payer).text = model.payer
            findViewById<FontTextView>(id.payer_label).visibility = View.VISIBLE
            findViewById<FontTextView>(id.payer).visibility = View.VISIBLE
        }

        findViewById<FontTextView>(id.account).text = model.account

        findViewById<FontTextView>(id.amount_hidden).text = String.format(
                context.getString(R.string.receipt_view_amount),
                formatAmount(model.amount)
        )

        findViewById<ConstraintLayout>(id.main_content).run {
            // Expanded wraps the content and turns the arrow over; collapsed pins the height to
            // contentHeight.
            if (model.showExpanded) {
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                this@ReceiptView.findViewById<ImageView>(id.arrow_expand_content).rotation = -180f
            } else {
                layoutParams.height = getContentHeight()
            }
        }

        // Dispatches to the matching show*State call, which also records paymentStatus for the
        // click handlers.
        when (val paymentStatus = model.paymentStatus) {
            is PlatePaymentStatus.Default -> showActionState(model.showReceiptButtonText, paymentStatus.actionView)
            PlatePaymentStatus.Awaiting.instance -> showAwaitingState()
            PlatePaymentStatus.Success.instance -> showSuccessState(model.hasPaymentReceipt)
        }

        // Changing layoutParams.height in place does not trigger layout, so a layout pass is
        // requested here.
        findViewById<ConstraintLayout>(id.main_content).requestLayout()
    }

    fun showLawyersText() {
        findViewById<TextView>(id.receipt_view_lawyers_text).visibility = View.VISIBLE
    }

    fun hideLawyersText() {
        findViewById<TextView>(id.receipt_view_lawyers_text).visibility = View.GONE
    }

    private fun showMoreAboutPaymentLink() {
        findViewById<FontTextView>(id.more_about_payment_or_payment_receipt).visibility = View.VISIBLE
        findViewById<View>(id.more_about_payment_touch_area).visibility = View.VISIBLE
        findViewById<View>(id.bottom_border).visibility = View.VISIBLE
        // Success offers the payment receipt; every other status offers more about the payment.
        if (paymentStatus == PlatePaymentStatus.Success.instance) findViewById<FontTextView>(id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_show_payment_receipt)
        else findViewById<FontTextView>(id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_more_about_payment)
    }

    private fun hideMoreAboutPaymentLink() {
        findViewById<FontTextView>(id.more_about_payment_or_payment_receipt).visibility = View.GONE
        findViewById<View>(id.more_about_payment_touch_area).visibility = View.GONE
        findViewById<View>(id.bottom_border).visibility = View.GONE
    }

    /**
     * Hides every footer control so that only the spinner shows; hideLoading removes just the
     * spinner, and callers restore the rest.
     */
    private fun showLoading() {
        findViewById<FontButton>(id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(id.paid).visibility = View.GONE
        findViewById<ProgressBar>(id.progress_bar).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(id.progress_bar).visibility = View.GONE
    }

    private fun setGooglePayVisible(visible: Boolean) {
        if (visible) {
            findViewById<FontButton>(id.payBtn).visibility = View.GONE
            findViewById<RelativeLayout>(id.google_pay_button).visibility = View.VISIBLE
        } else {
            findViewById<FontButton>(id.payBtn).visibility = View.VISIBLE
            findViewById<RelativeLayout>(id.google_pay_button).visibility = View.GONE
        }
    }

    /**
     * The colour follows the enabled state: primary contrast when tappable, secondary otherwise.
     */
    private fun setStatusTextEnabled(enabled: Boolean) {
        findViewById<FontTextView>(id.show_receipt_or_update_status).isEnabled = enabled
        val colorId =
                if (enabled) R.color.contrast_primary
                else R.color.text_secondary
        findViewById<FontTextView>(id.show_receipt_or_update_status).setTextColor(ContextCompat.getColor(context, colorId))
    }
}
