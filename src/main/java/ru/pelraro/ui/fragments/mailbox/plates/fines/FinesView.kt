/*
 * Shows one fine as a plate that can expand and collapse. bindModel fills in the amount, document,
 * description and place, applies the skin and sets the expanded or collapsed height. It then
 * passes control to one of three status renderers: showActionView, showAwaitingStatus or
 * showSuccessStatus. Each renderer records paymentStatus and sets the visibility of the pay
 * buttons, spinner, labels and footer links. Two shared click areas read paymentStatus at click
 * time to pick a presenter call, so the same tap does different things in different states.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.my.mail.R
import ru.pelraro.mailapp.R as MailAppR

import ru.pelraro.config.Configuration.GibddPlateSkin
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus.ActionView
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus.Default
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView

class FinesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : DropDownPlate(context, attrs, defStyle) {
    /**
     * Set this before the user can tap anything: every click listener calls it, and reading a
     * lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: FinesViewPresenter

    /**
     * Kept so showSuccessStatus can rebuild the amount text later. If it is null at that point,
     * the format call receives a null argument.
     */
    private var model: FinesViewModel? = null
    /**
     * Whether the amount is shown with the discount. showSuccessStatus compares against it to
     * decide whether the amount text must be rewritten, and showActionView reads it to decide
     * whether the discount labels are shown.
     */
    private var discountApplied = false
    /**
     * Current state of the plate. The click handlers read it at tap time, and showPaymentLinks
     * reads it to choose between the receipt and the more-about text.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Read by applySkin, which hides a different set of labels for each value. bindModel
     * overwrites it from the model.
     */
    private var skin: GibddPlateSkin = GibddPlateSkin.COMPACT

    init {
        // The inflated layout is added as a child, so every findViewById below searches that
        // layout.
        addView(inflate(context, R.layout.mailview_fines_view, null))

        // compoundDrawables[0] is the left drawable of the paid label. The layout must supply one,
        // otherwise this line fails while the view is being constructed. SRC_IN tints the drawable
        // with the success color.
        findViewById<FontTextView>(MailAppR.id.paid).compoundDrawables[0].colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.success),
            PorterDuff.Mode.SRC_IN
        )

        findViewById<View>(MailAppR.id.plate_touch_area).setOnClickListener { presenter.onViewCreated() }
        findViewById<FontButton>(MailAppR.id.payButton).setOnClickListener { presenter.onCloseClicked() }
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).setOnClickListener { presenter.onBackPressed() }
        // One text view serves three states, and its label is set by the status renderers. Its
        // action is chosen by paymentStatus at the moment of the tap.
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).setOnClickListener {
            when (paymentStatus) {
                is Default -> presenter.onPayButtonClicked()
                // In the awaiting state the tap refreshes the status. The spinner is shown and the
                // action is disabled first, to block repeated taps. Both stay that way until a
                // later show*Status call runs hideProgress and applyActionEnabled(true).
                PlatePaymentStatus.Awaiting -> {
                    showProgress()
                    applyActionEnabled(false)
                    presenter.onStart()
                }
                PlatePaymentStatus.Success -> presenter.onDetailsClicked()
                else -> Unit
            }
        }
        // This area is visible only while the payment links are shown. It has no Awaiting branch,
        // and showAwaitingStatus hides it anyway.
        findViewById<View>(MailAppR.id.more_about_payment_touch_area).setOnClickListener {
            when (paymentStatus) {
                is Default -> presenter.onPause()
                PlatePaymentStatus.Success -> presenter.onStop()
                else -> Unit
            }
        }
    }

    /**
     * Passing null clears the stored model but leaves every view as it was. A non-null model is
     * bound at once.
     */
    fun setModel(model: FinesViewModel?) {
        this.model = model
        this.model?.let { bindModel(it) }
    }

    /**
     * Expanded means main_content is currently taller than the collapsed height that the base
     * class reports through getContentHeight.
     */
    override fun isExpanded(): Boolean = findViewById<ConstraintLayout>(MailAppR.id.main_content).height > getContentHeight()

    override fun getContainer(): ViewGroup = findViewById(MailAppR.id.main_content)

    override fun getArrowView(): View = findViewById(MailAppR.id.arrow_expand_content)

    override fun getContentView(): View = findViewById(MailAppR.id.hidden_content_divider)

    /**
     * The cast works because FontTextView is a View subclass and JVM arrays are covariant. The
     * animated views are the eight text views from getTextViews, in that order.
     */
    override fun getAnimatedViews() = getTextViews() as Array<View>

    /**
     * Renders the not-yet-paid state. actionView decides what happens in the button slot:
     * UnknownYet shows the spinner with neither pay button, GooglePayButton shows the Google Pay
     * button, and any other value shows the plain pay button.
     */
    fun showActionView(showPhoto: Boolean, actionView: ActionView) {
        paymentStatus = Default(actionView)
        when (actionView) {
            ActionView.UnknownYet -> showProgress()
            else -> {
                hideProgress()
                setGooglePayVisible(actionView == ActionView.GooglePayButton)
            }
        }
        applyActionEnabled(true)
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.paid).visibility = View.GONE
        // When the text is shown, it reads show photo. Tapping it then goes to
        // presenter.onPayButtonClicked through the Default branch of the click handler.
        if (showPhoto) {
            findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).setText(R.string.fines_view_show_photo)
        } else {
            findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).visibility = View.GONE
        }
        // The discount labels are made visible first, and applySkin then hides one of them: the
        // top label for COMPACT, the bottom label for EXTENDED. Reversing this order would show
        // both labels.
        if (discountApplied) {
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.VISIBLE
            applySkin()
        } else {
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.GONE
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.GONE
        }
        // paymentStatus has already been set to Default above, so the links get the
        // more-about-payment text.
        showPaymentLinks()
        expandIfNeeded()
    }

    /**
     * Renders the state where a payment has been sent. Both pay buttons and the payment links are
     * hidden, the in-progress label is shown, and the shared action becomes update status. The
     * click handler then routes that action to presenter.onStart.
     */
    fun showAwaitingStatus() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideProgress()
        applyActionEnabled(true)
        findViewById<FontButton>(MailAppR.id.payButton).visibility = View.GONE
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = View.VISIBLE
        findViewById<FontTextView>(MailAppR.id.paid).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).visibility = View.VISIBLE
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).setText(R.string.mailview_plate_update_payment_status)
        findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.GONE
        hidePaymentLinks()

        expandIfNeeded()
    }

    /**
     * paymentStatus is assigned first so that showPaymentLinks below picks the receipt text. The
     * amount text is rebuilt only when the discount flag changes. For example, if withDiscount was
     * false and this is called with true, the amount switches to the discounted template.
     */
    fun showSuccessStatus(showLinks: Boolean, discountApplied: Boolean) {
        paymentStatus = PlatePaymentStatus.Success
        if (this.discountApplied != discountApplied) {
            this.discountApplied = discountApplied
            if (this.discountApplied) {
                findViewById<FontTextView>(MailAppR.id.amount).text = context.getString(R.string.fines_view_amount_with_discount).format(model?.amountWithDiscount)
            } else {
                findViewById<FontTextView>(MailAppR.id.amount).text = context.getString(R.string.fines_view_amount).format(model?.amount)
            }
        }
        hideProgress()
        applyActionEnabled(true)
        findViewById<FontButton>(MailAppR.id.payButton).visibility = View.GONE
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.paid).visibility = View.VISIBLE
        // In this state the shared action reads check fines, and a tap goes to
        // presenter.onDetailsClicked. The links area, when shown, goes to presenter.onStop.
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).visibility = View.VISIBLE
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).setText(R.string.fines_view_check_fines)
        findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.GONE
        if (showLinks) {
            showPaymentLinks()
        } else {
            hidePaymentLinks()
        }

        expandIfNeeded()
    }

    /**
     * Eight text views, in the order listed here. getAnimatedViews hands this same array to the
     * base plate for animation.
     */
    fun getTextViews() = arrayOf<FontTextView>(
        findViewById<FontTextView>(MailAppR.id.pay_with_discount_top),
        findViewById<FontTextView>(MailAppR.id.for_document_label),
        findViewById<FontTextView>(MailAppR.id.document_number),
        findViewById<FontTextView>(MailAppR.id.description),
        findViewById<FontTextView>(MailAppR.id.violation_place),
        findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom),
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines),
        findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt)
    )

    /**
     * Order matters here. The text and visibility are set first, then applySkin hides what the
     * skin excludes, then the height is set, and the status renderer runs last. Because bindModel
     * passes its own discountApplied to showSuccessStatus, the flags match and the amount text
     * written here is not rewritten there.
     */
    private fun bindModel(model: FinesViewModel) {
        discountApplied = model.withDiscount

        if (discountApplied) {
            findViewById<FontTextView>(MailAppR.id.amount).text = context.getString(R.string.fines_view_amount_with_discount).format(model.amountWithDiscount)
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.VISIBLE
            // The same deadline string goes into both discount labels, because the skin decides
            // which one stays visible.
            val discountString = context.getString(R.string.fines_view_pay_with_discount_until, model.discountDeadline)
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).text = discountString
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).text = discountString
        } else {
            findViewById<FontTextView>(MailAppR.id.amount).text = context.getString(R.string.fines_view_amount).format(model.amount)
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.GONE
            findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.GONE
        }

        if (!model.documentNumber.isNullOrBlank()) {
            findViewById<FontTextView>(MailAppR.id.for_document_label).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.document_number).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.document_number).text = context.getString(R.string.fines_view_document_number_template).format(model.documentNumber)
        } else {
            findViewById<FontTextView>(MailAppR.id.for_document_label).visibility = View.GONE
            findViewById<FontTextView>(MailAppR.id.document_number).visibility = View.GONE
        }

        if (!model.description.isNullOrBlank()) {
            findViewById<FontTextView>(MailAppR.id.description).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.description).text = model.description
        } else {
            findViewById<FontTextView>(MailAppR.id.description).visibility = View.GONE
        }

        if (!model.violationPlace.isNullOrBlank()) {
            findViewById<FontTextView>(MailAppR.id.violation_place).visibility = View.VISIBLE
            findViewById<FontTextView>(MailAppR.id.violation_place).text = model.violationPlace
        } else {
            findViewById<FontTextView>(MailAppR.id.violation_place).visibility = View.GONE
        }

        // This runs after the description, place and document views have been made visible. A
        // COMPACT skin therefore hides the description and place even when the model has them. An
        // EXTENDED skin hides for_document_label but leaves document_number visible.
        skin = model.skin
        applySkin()

        // An expanded plate gets WRAP_CONTENT height and an arrow turned by -180 degrees. A
        // collapsed plate gets the base class's content height and an unrotated arrow.
        if (model.showExpanded) {
            findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<ImageView>(MailAppR.id.arrow_expand_content).rotation = -180f
        } else {
            findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.height = getContentHeight()
            findViewById<ImageView>(MailAppR.id.arrow_expand_content).rotation = 0f
        }

        val status = model.paymentStatus
        // A status that is neither Awaiting, Success nor Default runs no renderer. In that case
        // the buttons and labels keep whatever state they had before.
        when {
            status == PlatePaymentStatus.Awaiting -> showAwaitingStatus()
            status == PlatePaymentStatus.Success -> showSuccessStatus(model.hasPaymentReceipt, discountApplied)
            status is Default -> showActionView(model.showPhotosEnabled, (model.paymentStatus as Default).actionView)
        }

        // layoutParams.height was changed in place above. Changing that field alone does not
        // trigger a new layout pass, so one is requested here.
        findViewById<ConstraintLayout>(MailAppR.id.main_content).requestLayout()
    }

    /**
     * Hides only. Views are never made visible here, so it must run after the code that shows
     * them. Skins other than COMPACT and EXTENDED leave every view as it is.
     */
    private fun applySkin() {
        when (skin) {
            GibddPlateSkin.COMPACT -> {
                findViewById<FontTextView>(MailAppR.id.pay_with_discount_top).visibility = View.GONE
                findViewById<FontTextView>(MailAppR.id.description).visibility = View.GONE
                findViewById<FontTextView>(MailAppR.id.violation_place).visibility = View.GONE
            }
            GibddPlateSkin.EXTENDED -> {
                findViewById<FontTextView>(MailAppR.id.for_document_label).visibility = View.GONE
                findViewById<FontTextView>(MailAppR.id.pay_with_discount_bottom).visibility = View.GONE
            }
            else -> Unit
        }
    }

    /**
     * Shows the footer text, its touch area and the border together. The text depends on
     * paymentStatus, so callers must set the status before calling this.
     */
    private fun showPaymentLinks() {
        findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).visibility = View.VISIBLE
        findViewById<View>(MailAppR.id.more_about_payment_touch_area).visibility = View.VISIBLE
        findViewById<View>(MailAppR.id.bottom_border).visibility = View.VISIBLE
        if (paymentStatus == PlatePaymentStatus.Success) {
            findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_more_about_payment)
        }
    }

    private fun hidePaymentLinks() {
        findViewById<FontTextView>(MailAppR.id.more_about_payment_or_payment_receipt).visibility = View.GONE
        findViewById<View>(MailAppR.id.more_about_payment_touch_area).visibility = View.GONE
        findViewById<View>(MailAppR.id.bottom_border).visibility = View.GONE
    }

    /**
     * Clears every element that can occupy the button slot, so that only the spinner shows there.
     * hideProgress removes just the spinner, so each caller must restore whichever button or label
     * it needs.
     */
    private fun showProgress() {
        findViewById<FontButton>(MailAppR.id.payButton).visibility = View.GONE
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(MailAppR.id.paid).visibility = View.GONE
        findViewById<ProgressBar>(MailAppR.id.progress_bar).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(MailAppR.id.progress_bar).visibility = View.GONE
    }

    private fun setGooglePayVisible(visible: Boolean) {
        if (visible) {
            findViewById<FontButton>(MailAppR.id.payButton).visibility = View.GONE
            findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = View.VISIBLE
        } else {
            findViewById<FontButton>(MailAppR.id.payButton).visibility = View.VISIBLE
            findViewById<RelativeLayout>(MailAppR.id.google_pay_button).visibility = View.GONE
        }
    }

    /**
     * Besides the enabled flag, the text color changes too: contrast_primary when enabled,
     * text_secondary when disabled. This makes a disabled action look inactive.
     */
    private fun applyActionEnabled(enabled: Boolean) {
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).run {
            isEnabled = enabled
        }
        findViewById<FontTextView>(MailAppR.id.show_photo_or_update_status_or_check_fines).setTextColor(
            if (enabled) ContextCompat.getColor(context, R.color.contrast_primary)
            else ContextCompat.getColor(context, R.color.text_secondary)
        )
    }
}
