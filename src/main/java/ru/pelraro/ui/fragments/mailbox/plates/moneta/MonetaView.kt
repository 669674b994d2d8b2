/*
 * Renders a drop-down payment plate inside a mail view: it inflates a fixed layout, binds a
 * MonetaViewModel into an amount line, receipt rows and a one-line summary, and switches the
 * action area between a pay button, the google_pay_button view, a progress bar, an in-progress
 * label and a paid label. Data flows from setViewModel through bindModel, which rebuilds the
 * receipt rows, picks the initial height of main_content and then applies the payment status. The
 * paymentStatus field records which of setActionView, showAwaitingState or showSuccessState ran
 * last, and it decides what a tap on the status link does. User taps are forwarded to presenter,
 * and expanding and collapsing go through the overridden DropDownPlate hooks such as getContainer,
 * getArrowView and createCollapseAnimation.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.my.mail.R
import ru.pelraro.mailapp.R as MailAppR

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

class MonetaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DropDownPlate(context, attrs, defStyleAttr) {
    /**
     * Must be assigned before the first click, because every listener set up in init calls it, and
     * reading an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MonetaViewPresenter

    /**
     * Fixed height of main_content when no summary line is shown; getContentHeight also returns
     * it, and the collapse animation uses it as its target.
     */
    private val mainContentHeight =
        resources.getDimensionPixelSize(R.dimen.moneta_view_main_content_height)
    /**
     * Taller fixed height used while the summary line is visible; isExpanded treats any
     * main_content height above this as expanded.
     */
    private val mainContentHeightWithSummary =
        resources.getDimensionPixelSize(R.dimen.moneta_view_main_content_height_with_summary)

    /**
     * Last state applied by setActionView, showAwaitingState or showSuccessState; the status
     * link's click handler reads it.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()

    private var viewModel: MonetaViewModel? = null
    /**
     * Set by bindModel when summary text was built; it chooses between the two fixed heights in
     * applyExpandedState and createCollapseAnimation.
     */
    private var summaryShown: Boolean = false

    override fun getContentHeight(): Int = mainContentHeight

    /**
     * Rows created by addReceiptRows are tracked so that clearReceiptViews can remove exactly them
     * and so that they fade with the other animated views.
     */
    private val receiptViews = mutableListOf<TextView>()

    init {
        addView(inflate(context, R.layout.mailview_moneta_view, null))

        // Each tappable area forwards to a different presenter call: the plate area to
        // onViewCreated, the pay button to onCloseClicked, the google_pay_button view to
        // onBackPressed and the link to openPaymentCenter.
        findViewById<View>(MailAppR.id.plate_click_area).setOnClickListener {
            presenter.onViewCreated()
        }

        findViewById<TextView>(MailAppR.id.moneta_pay_button).setOnClickListener {
            presenter.onCloseClicked()
        }

        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).setOnClickListener {
            presenter.onBackPressed()
        }

        // The same link serves two roles. While Awaiting, it requests a refresh: it shows the
        // progress bar and disables itself until a show method re-enables it. On Success it calls
        // onStop, and in Default it does nothing.
        findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).setOnClickListener {
            if (paymentStatus is PlatePaymentStatus.Awaiting) {
                showLoading()
                setReceiptEnabled(false)
                presenter.onStart()

            } else if (paymentStatus is PlatePaymentStatus.Success) {
                presenter.onStop()
            }
        }

        findViewById<TextView>(MailAppR.id.payment_center_link).setOnClickListener {
            presenter.openPaymentCenter()
        }

        // Tints the first (left) compound drawable of the paid label with the success color.
        findViewById<TextView>(MailAppR.id.paid).compoundDrawables[0].colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Null clears the stored model but leaves the views as they were last bound.
     */
    fun setViewModel(model: MonetaViewModel?) {
        viewModel = model
        viewModel?.let { bindModel(it) }
    }

    /**
     * Receipt rows plus the payment center label and the status link; applyExpandedState sets all
     * of them to alpha 0.
     */
    override fun getAnimatedViews(): Array<View> =
        receiptViews.toTypedArray<View>() + arrayOf<View>(
            findViewById<TextView>(MailAppR.id.payment_center_label),
            findViewById<TextView>(MailAppR.id.show_receipt_or_update_status)
        )

    /**
     * Example: if the with-summary height is 120 px, a main_content height of 121 px counts as
     * expanded and 120 px does not.
     */
    override fun isExpanded() = findViewById<ConstraintLayout>(MailAppR.id.main_content).height > mainContentHeightWithSummary

    override fun getContainer(): ViewGroup = findViewById<ConstraintLayout>(MailAppR.id.main_content)

    override fun getArrowView(): View = findViewById<ImageView>(MailAppR.id.arrow_expand_content)

    override fun getContentView() = findViewById<View>(MailAppR.id.hidden_content_divider)

    /**
     * INVISIBLE rather than GONE keeps the summary's space in the layout.
     */
    override fun hide() {
        super.hide()
        findViewById<TextView>(MailAppR.id.moneta_summary).visibility = View.INVISIBLE
    }

    /**
     * The summary reappears only if bindModel gave it text.
     */
    override fun onCollapsed() {
        super.onCollapsed()
        if (findViewById<TextView>(MailAppR.id.moneta_summary).text.isNotEmpty()) {
            findViewById<TextView>(MailAppR.id.moneta_summary).isVisible = true
        }
    }

    /**
     * Order matters here. Old rows are cleared before new ones are added, so rebinding does not
     * duplicate them. The footer divider is set last because the status methods change the link's
     * visibility.
     */
    private fun bindModel(model: MonetaViewModel) {
        setStatusIcon(model.transactionInfo)

        // With a non-blank amount, the header shows the formatted bill and the provider becomes a
        // receipt row; otherwise the header shows the provider and no provider row is added.
        // rowsAdded is the count returned by addReceiptRows.
        val rowsAdded = if (model.amount?.isBlank() == false) {
            findViewById<TextView>(MailAppR.id.amount).text = context.getString(R.string.moneta_bill_text, model.amount)
            clearReceiptViews()
            addReceiptRows(model, true)
        } else {
            findViewById<TextView>(MailAppR.id.amount).text = model.provider
            clearReceiptViews()
            addReceiptRows(model, false)
        }

        findViewById<TextView>(MailAppR.id.moneta_summary).isVisible = false

        // && binds tighter than ||, so a summary is built for two or more receipt entries, or for
        // one entry when an amount is present. Example: one entry with a blank amount gives no
        // summary.
        if (model.receiptData.size > 1 || model.receiptData.isNotEmpty() && model.amount?.isBlank() == false) {
            findViewById<TextView>(MailAppR.id.moneta_summary).text = buildReceiptText(model, model.amount?.isBlank() == false)
            summaryShown = true
        } else {
            summaryShown = false
        }
        // Hidden here and shown again only by applyCollapsedState.
        findViewById<View>(MailAppR.id.hidden_content_divider).isVisible = false
        // applyCollapsedState is chosen for an EXPANDED model, or for one or no rows unless the
        // model is COLLAPSED; every other case takes applyExpandedState. Example: three rows with
        // a state that is neither EXPANDED nor COLLAPSED goes to applyExpandedState.
        if (model.expandState == ExpandState.EXPANDED || (rowsAdded <= 1) && model.expandState != ExpandState.COLLAPSED) {
            applyCollapsedState()
        } else {
            applyExpandedState()
        }

        // Awaiting and Success are matched by equality as single values and Default by type, so
        // its actionView is read from the model.
        when (model.paymentStatus) {
            PlatePaymentStatus.Awaiting -> showAwaitingState()
            PlatePaymentStatus.Success -> showSuccessState(model.hasPaymentReceipt)
            is PlatePaymentStatus.Default -> setActionView(model.paymentStatus.actionView)
        }
        // Shown when any receipt row exists or the status link is visible.
        findViewById<View>(MailAppR.id.footer_divider).isVisible =
            rowsAdded > 0 || findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).isVisible
    }

    /**
     * Fixes main_content at one of the two heights, depending on summaryShown, and makes the
     * animated views fully transparent.
     */
    private fun applyExpandedState() {
        if (summaryShown) {
            findViewById<TextView>(MailAppR.id.moneta_summary).isVisible = true
            findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.apply {
                height = mainContentHeightWithSummary
            }
        } else {
            findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.apply {
                height = this@MonetaView.getContentHeight()
            }
        }
        getAnimatedViews().forEach {
            it.alpha = 0f
        }
    }

    /**
     * Lets main_content wrap all rows, turns the arrow by -180 degrees and shows the
     * hidden-content divider.
     */
    private fun applyCollapsedState() {
        findViewById<ConstraintLayout>(MailAppR.id.main_content).layoutParams.apply {
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        findViewById<ImageView>(MailAppR.id.arrow_expand_content).rotation = -180f
        findViewById<View>(MailAppR.id.hidden_content_divider).isVisible = true
    }

    /**
     * If the drawable cannot be loaded, the current icon stays unchanged.
     */
    private fun setStatusIcon(info: MailItemTransactionCategory.TransactionInfo) {
        context.getDrawable(info.iconResId)?.let {
            val color = ContextCompat.getColor(context, info.colorResId)
            it.setTint(color)
            findViewById<ImageView>(MailAppR.id.transaction_icon).setImageDrawable(it)
        }
    }

    /**
     * Removes only the tracked rows, leaving any other children of receipt_rows_container in
     * place.
     */
    private fun clearReceiptViews() {
        receiptViews.forEach {
            findViewById<LinearLayout>(MailAppR.id.receipt_rows_container).removeView(it)
        }
        receiptViews.clear()
    }

    /**
     * Joins the provider (only when there is an amount) and all receipt values with ", ", with no
     * cap at maxLines. Example: provider "A" and values "b" and "c" give "A, b, c"; without an
     * amount the result is "b, c".
     */
    private fun buildReceiptText(model: MonetaViewModel, hasAmount: Boolean): String {
        val result = StringBuilder()
        var addedLines = 0
        if (hasAmount && !model.provider.isNullOrBlank()) {
            result.append(model.provider)
            addedLines++
        }
        model.receiptData.values.forEach { value ->
            if (addedLines > 0) {
                result.append(", ")
            }
            result.append(value)
            addedLines++
        }
        return result.toString()
    }

    /**
     * Add views of receipt rows.
     * Return number of added rows
     */
    private fun addReceiptRows(model: MonetaViewModel, hasAmount: Boolean): Int {
        // The provider row counts toward model.maxLines. Example: maxLines 3, a provider with an
        // amount and four entries give the provider plus two entries, and 3 is returned.
        var addedLines = 0
        if (hasAmount && !model.provider.isNullOrBlank()) {
            val view = createReceiptView(context.getString(R.string.mailview_plate_company_label), model.provider)
            receiptViews.add(view)
            findViewById<LinearLayout>(MailAppR.id.receipt_rows_container).addView(view)
            addedLines++
        }
        for (entry in model.receiptData.entries) {
            if (addedLines >= model.maxLines) {
                break
            }
            val view = createReceiptView(entry.key, entry.value)
            receiptViews.add(view)
            findViewById<LinearLayout>(MailAppR.id.receipt_rows_container).addView(view)
            addedLines++
        }
        return addedLines
    }

    private fun createReceiptView(key: String, value: String): TextView {
        // Text size is applied in raw pixels because getDimension already returns pixels.
        val sizeInPixels = resources.getDimension(R.dimen.mail_view_plate_main_text_size)
        val text = context.getString(R.string.moneta_receipt_data_template, key, value)
        val spannable = SpannableString(text)
        val color = ContextCompat.getColor(context, R.color.text_secondary)

        // Colors the first key.length + 1 characters of the formatted text in the secondary color;
        // the rest keeps the default text color.
        spannable.setSpan(ForegroundColorSpan(color), 0, key.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return TextView(context).apply {
            setText(spannable, TextView.BufferType.SPANNABLE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixels)
            setLineSpacing(0f, 1.2f)

            // Each row gets a top margin so that consecutive rows are spaced apart.
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(
                        0,
                        resources.getDimensionPixelSize(R.dimen.mail_view_plate_space_between_labels),
                        0,
                        0
                    )
                }
        }
    }

    /**
     * Height shrinks linearly from the container's measured height, taken when the animation
     * object is created, to the fixed target. Example: start 600 and end 200 give 600 - 0.5 * 400
     * = 400 at interpolatedTime 0.5.
     */
    override fun createCollapseAnimation(): Animation =
        object : Animation() {
            val startHeight = getContainer().measuredHeight
            val endHeight = if (summaryShown) mainContentHeightWithSummary else getContentHeight()
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                getContainer().layoutParams.height =
                    startHeight - (interpolatedTime * (startHeight - endHeight)).toInt()
                // requestLayout is needed on each frame for the new layoutParams height to take
                // effect.
                getContainer().requestLayout()
            }
        }

    /**
     * UnknownYet shows only the progress bar; any other action view hides it and shows either the
     * pay button or the google_pay_button view. In this state the in-progress label, paid label
     * and status link are all hidden.
     */
    fun setActionView(actionView: PlatePaymentStatus.ActionView) {
        paymentStatus = PlatePaymentStatus.Default(actionView)
        if (actionView == PlatePaymentStatus.ActionView.UnknownYet) {
            showLoading()
        } else {
            hideLoading()
            setGooglePayVisible(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }
        setReceiptEnabled(true)
        findViewById<TextView>(MailAppR.id.payment_in_progress).isVisible = false
        findViewById<TextView>(MailAppR.id.paid).isVisible = false
        findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).isVisible = false
        expandIfNeeded()
    }

    /**
     * Hides both pay buttons and turns the status link into an update-status action.
     */
    fun showAwaitingState() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideLoading()
        setReceiptEnabled(true)
        findViewById<TextView>(MailAppR.id.moneta_pay_button).isVisible = false
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).isVisible = false
        findViewById<TextView>(MailAppR.id.payment_in_progress).isVisible = true
        findViewById<TextView>(MailAppR.id.paid).isVisible = false
        findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).isVisible = true
        findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).setText(R.string.mailview_plate_update_payment_status)
        expandIfNeeded()
    }

    /**
     * The status link is shown, as a show-receipt action, only when showReceipt is true.
     */
    fun showSuccessState(showReceipt: Boolean) {
        paymentStatus = PlatePaymentStatus.Success
        hideLoading()
        setReceiptEnabled(true)
        findViewById<TextView>(MailAppR.id.moneta_pay_button).isVisible = false
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).isVisible = false
        findViewById<TextView>(MailAppR.id.payment_in_progress).isVisible = false
        findViewById<TextView>(MailAppR.id.paid).isVisible = true
        if (showReceipt) {
            findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).isVisible = true
            findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).setText(R.string.mailview_plate_show_receipt)
        } else {
            findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).isVisible = false
        }
        expandIfNeeded()
    }

    /**
     * Hides the pay buttons and both status labels and shows the progress bar; the status link is
     * left as it is.
     */
    private fun showLoading() {
        findViewById<TextView>(MailAppR.id.moneta_pay_button).isVisible = false
        findViewById<RelativeLayout>(MailAppR.id.google_pay_button).isVisible = false
        findViewById<TextView>(MailAppR.id.payment_in_progress).isVisible = false
        findViewById<TextView>(MailAppR.id.paid).isVisible = false
        findViewById<ProgressBar>(MailAppR.id.progress_bar).isVisible = true
    }

    /**
     * Only hides the progress bar; callers decide which action view to show next.
     */
    private fun hideLoading() {
        findViewById<ProgressBar>(MailAppR.id.progress_bar).isVisible = false
    }

    private fun setGooglePayVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(MailAppR.id.moneta_pay_button).isVisible = false
            findViewById<RelativeLayout>(MailAppR.id.google_pay_button).isVisible = true
        } else {
            findViewById<TextView>(MailAppR.id.moneta_pay_button).isVisible = true
            findViewById<RelativeLayout>(MailAppR.id.google_pay_button).isVisible = false
        }
    }

    /**
     * The disabled state also switches the link to the secondary text color, so it looks inactive.
     */
    private fun setReceiptEnabled(enabled: Boolean) {
        findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).isEnabled = enabled
        val color =
            if (enabled) {
                ContextCompat.getColor(context, R.color.contrast_primary)
            } else {
                ContextCompat.getColor(context, R.color.text_secondary)
            }
        findViewById<TextView>(MailAppR.id.show_receipt_or_update_status).setTextColor(color)
    }
}
